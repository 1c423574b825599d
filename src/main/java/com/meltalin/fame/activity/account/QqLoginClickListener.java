/*
 * Starts QQ login on click. It logs an analytics event, then asks the Tencent API for the "all"
 * scope and reports to the activity's qqAuthListener.
 */
package com.meltalin.fame.activity.account;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * QQ登录按钮
 */
class QqLoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	QqLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "QQ_login");
		activity.tencentApi.login(activity, "all", activity.qqAuthListener);
	}

}
