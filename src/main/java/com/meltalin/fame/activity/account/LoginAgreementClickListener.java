/*
 * Opens the service agreement in the in-app web screen when clicked on the login page. The page
 * address goes in the "url" extra and the localized service rule string goes in the "title" extra.
 */
package com.meltalin.fame.activity.account;

import android.os.Bundle;
import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.activity.WebShowActivity;
import com.meltalin.fame.util.AppContextUtil;

/**
 * 用户协议
 */
class LoginAgreementClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginAgreementClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("url", "http://file.example/system/fame/agreement.html");
		bundle.putString("title", activity.getString(R.string.service_rule));
		// The extras bundle is handed to the helper that starts WebShowActivity from the login
		// activity.
		AppContextUtil.startActivityWithExtras(activity, WebShowActivity.class, bundle);
	}

}
