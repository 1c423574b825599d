/*
 * Finishes the login activity when its view is clicked. No result is set here.
 */
package com.meltalin.fame.activity.account;

import android.view.View;

class LoginCloseClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginCloseClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
