/*
 * Passes a Weixin authorisation code from the broadcast on to the login screen's token exchange.
 */
package com.meltalin.fame.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 接收 WXEntryActivity 广播的微信授权 code
 */
class WeixinCodeReceiver extends BroadcastReceiver {

	final LoginActivity activity;

	WeixinCodeReceiver(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String code = intent.getStringExtra("code");
		// An absent or empty code is dropped, so no token request is made.
		if (!TextUtils.isEmpty(code)) {
			activity.requestWeixinToken(code);
		}
	}

}
