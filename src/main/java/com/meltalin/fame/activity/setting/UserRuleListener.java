/*
 * Click handler for the About screen's user-rule row. It builds a Bundle holding a fixed agreement
 * page address under "url" and the localized service-rule title under "title", then opens
 * WebShowActivity with those extras through AppContextUtil.
 */
package com.meltalin.fame.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.activity.WebShowActivity;
import com.meltalin.fame.util.AppContextUtil;

class UserRuleListener implements View.OnClickListener {

    final AboutActivity aboutActivity;

    UserRuleListener(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://static.example/system/fame/agreement.html");
        bundle.putString("title", aboutActivity.getString(R.string.service_rule));
        AppContextUtil.startActivityWithExtras(aboutActivity, WebShowActivity.class, bundle);
    }
}
