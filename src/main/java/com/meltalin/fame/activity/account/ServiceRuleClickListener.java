/*
 * Shows the service terms from the registration screen in the in-app web screen. The page address
 * is put under "url" and the localized service rule title under "title".
 */
package com.meltalin.fame.activity.account;

import android.os.Bundle;
import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.activity.WebShowActivity;
import com.meltalin.fame.util.AppContextUtil;

/**
 * 注册服务条款
 */
class ServiceRuleClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    ServiceRuleClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://file.example/system/fame/agreement.html");
        bundle.putString("title", activity.getString(R.string.service_rule));
        // The bundle is given to the shared helper, which starts WebShowActivity as a plain
        // activity rather than for a result.
        AppContextUtil.startActivityWithExtras(activity, WebShowActivity.class, bundle);
    }

}
