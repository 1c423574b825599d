/*
 * On a successful login response, opens the home screen and finishes the login activity with
 * RESULT_OK, so its caller sees a completed login.
 */
package com.meltalin.fame.activity.account;

import android.app.Activity;
import android.util.Log;

import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

class LoginSuccessCallback extends ResponseCallback {

	final LoginActivity activity;

	LoginSuccessCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResponse resp) {
		Log.e("======weixin=====","UserUtils.loadAttention");
		UserApi.openHome(activity);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
