/*
 * Clears the login screen's phone field on click by setting its text to an empty string.
 */
package com.meltalin.fame.activity.account;

import android.view.View;

/**
 * Phone input listener.
 */
class ClearPhoneClickListener implements View.OnClickListener {

	final LoginActivity activity;

	ClearPhoneClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.phoneInput.setText("");
	}

}
