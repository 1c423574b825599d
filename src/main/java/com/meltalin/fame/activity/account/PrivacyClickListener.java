/*
 * Opens the service terms from the registration screen in the in-app web screen. The page address
 * is passed as "url" and the service rule string as "title".
 */
package com.meltalin.fame.activity.account;

import android.os.Bundle;
import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.activity.WebShowActivity;
import com.meltalin.fame.util.AppContextUtil;

/**
 * Service rule.
 */
class PrivacyClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    PrivacyClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://file.example/system/fame/agreement.html");
        bundle.putString("title", activity.getString(R.string.service_rule));
        // Uses the same helper and the same extra keys as the terms links on the login screen.
        AppContextUtil.startActivityWithExtras(activity, WebShowActivity.class, bundle);
    }

}
