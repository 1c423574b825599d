/*
 * Starts Weixin login on click. If the app is installed, it sends an auth request for the
 * snsapi_userinfo scope. Otherwise it shows a toast asking the user to install the client.
 */
package com.meltalin.fame.activity.account;

import android.view.View;

import com.meltalin.fame.util.LoadingUtils;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.umeng.analytics.MobclickAgent;

class WeixinLoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	WeixinLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "Weixin_login");
		if (activity.wxApi.isWXAppInstalled()) {
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// The state string comes back with the auth response, so the receiver can match that
			// response to this request.
			req.state = "com.meltalin.fame";
			activity.wxApi.sendReq(req);
		} else {
			LoadingUtils.showToast(activity, "请下载微信客户端后登录!");
		}
	}

}
