/*
 * Starts Weibo single sign-on on click after logging an analytics event. The outcome goes to a new
 * WeiboAuthListener bound to the login activity.
 */
package com.meltalin.fame.activity.account;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 微博登录按钮
 */
class WeiboLoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	WeiboLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//统计微博点击
		MobclickAgent.onEvent(activity, "Weibo_login");
		activity.ssoHandler.authorize(activity.new WeiboAuthListener());
	}

}
