/*
 * Click handler that closes the given prompt dialog. It stores the share activity reference, but
 * onClick uses only the dialog.
 */
package com.meltalin.fame.activity.publish;

import android.view.View;

import com.meltalin.fame.view.PromptDialog;

class ShareDismissListener implements View.OnClickListener {

    final ShareActivity shareActivity;
    final PromptDialog dialog;

    ShareDismissListener(ShareActivity shareActivity, PromptDialog dialog) {
        this.shareActivity = shareActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
