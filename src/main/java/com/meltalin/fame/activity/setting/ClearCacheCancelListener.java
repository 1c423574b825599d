/*
 * Cancel handler for the clear-cache prompt. It only dismisses the dialog, so the files and the
 * shown cache size stay unchanged; the activity reference goes unused.
 */
package com.meltalin.fame.activity.setting;

import android.view.View;

import com.meltalin.fame.view.PromptDialog;

class ClearCacheCancelListener implements View.OnClickListener {
    final SettingActivity settingActivity;
    final PromptDialog dialog;

    ClearCacheCancelListener(SettingActivity settingActivity, PromptDialog dialog) {
        this.settingActivity = settingActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
