/*
 * Confirm button handler for the share screen's leave prompt: it dismisses the dialog first, then
 * deletes the share's temporary files and finishes ShareActivity.
 */
package com.meltalin.fame.activity.publish;

import android.view.View;

import com.meltalin.fame.view.PromptDialog;

class CancelDialogConfirmListener implements View.OnClickListener {

	final ShareActivity shareActivity;
	final PromptDialog dialog;
	
	CancelDialogConfirmListener(ShareActivity shareActivity, PromptDialog dialog) {
		this.shareActivity = shareActivity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		this.shareActivity.deleteFilesAndFinish();
	}

}
