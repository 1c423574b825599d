/*
 * Handles a successful phone login. It saves the phone number that was used, opens the home
 * screen, then finishes the login activity with RESULT_OK.
 */
package com.meltalin.fame.activity.account;

import android.app.Activity;

import com.meltalin.fame.api.AccountManager;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

class LoginPhoneResponseCallback extends ResponseCallback {

	final LoginPhoneClickListener parent;

	final String phone;

	LoginPhoneResponseCallback(LoginPhoneClickListener clickListener, String numb) {
		parent = clickListener;
		phone = numb;
	}

	@Override
	public void onResponse(BaseResponse resp) {
		// Save login phone number.
		AccountManager.saveLoginPhone(parent.activity, phone);
		UserApi.openHome(parent.activity);
		// RESULT_OK reaches whichever activity started login for a result, such as the welcome
		// screen with request code 100.
		parent.activity.setResult(Activity.RESULT_OK);
		parent.activity.finish();
	}

}
