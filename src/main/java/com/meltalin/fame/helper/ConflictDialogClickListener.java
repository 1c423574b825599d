/*
 * Handles the confirm button of the dialog shown when the account is signed in elsewhere. It
 * clears the conflict flag, closes the dialog, logs out to the login screen and finishes the
 * activity that hosts the dialog.
 */
package com.meltalin.fame.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meltalin.fame.api.AccountManager;
import com.meltalin.fame.view.PromptDialog;

class ConflictDialogClickListener implements android.view.View.OnClickListener {

	final MesMsgManager manager;
	final PromptDialog dialog;
	final Context dialogActivityContext;

	ConflictDialogClickListener(MesMsgManager manager, PromptDialog dialog, Context dialogActivityContext) {
		this.manager = manager;
		this.dialog = dialog;
		this.dialogActivityContext = dialogActivityContext;
	}

	@Override
	public void onClick(View arg0) {
		manager.conflictLogout = false;
		dialog.dismiss();
		AccountManager.logoutToLogin(dialogActivityContext);
		((Activity) dialogActivityContext).finish();
	}

}
