/*
 * Opens the registration screen from login with the "type" extra set to 1. The welcome screen
 * opens the same screen with type 0.
 */
package com.meltalin.fame.activity.account;

import android.content.Intent;
import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginRegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent login = new Intent(activity, RegisterActivity.class);
		login.putExtra("type", 1);
		activity.startActivity(login);
	}

}
