/*
 * Shows the service terms in the in-app web screen when clicked on the login page. It builds a
 * bundle with the page address under "url" and the service rule title under "title".
 */
package com.meltalin.fame.activity.account;

import android.os.Bundle;
import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.activity.WebShowActivity;
import com.meltalin.fame.util.AppContextUtil;

/**
 * 登录时服务条款
 */
class LoginServiceRuleClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginServiceRuleClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("url", "http://file.example/system/fame/agreement.html");
		bundle.putString("title", activity.getString(R.string.service_rule));
		// The web screen is started as a plain activity, not for a result.
		AppContextUtil.startActivityWithExtras(activity, WebShowActivity.class, bundle);
	}

}
