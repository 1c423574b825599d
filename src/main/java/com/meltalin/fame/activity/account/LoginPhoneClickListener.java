/*
 * Validates the login screen's phone and password fields. When both are non-empty after trimming,
 * it logs an analytics event and sends a mobile login request, and LoginPhoneResponseCallback
 * handles the success.
 */
package com.meltalin.fame.activity.account;

import android.text.TextUtils;
import android.view.View;

import com.meltalin.fame.api.AccountApi;
import com.meltalin.fame.util.LoadingUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Login button listener.  手机号码登录按钮
 */
class LoginPhoneClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginPhoneClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Both values are trimmed, so input made only of spaces counts as empty and is rejected by
		// the checks below.
		String phone = activity.phoneInput.getText().toString().trim();
		String password = activity.passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			LoadingUtils.showToast(activity, "请输入手机号码");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			LoadingUtils.showToast(activity, "请输入密码");
			return;
		}
		MobclickAgent.onEvent(activity, "mobile_phone_login");
		// The same trimmed phone is given to the callback, so the number saved on success is
		// exactly the one sent.
		AccountApi.loginByMobile(activity, phone, password, true,
				new LoginPhoneResponseCallback(this, phone));
	}

}
