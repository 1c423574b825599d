/*
 * Back-button handler for the settings screen that finishes the activity and does nothing else.
 */
package com.meltalin.fame.activity.setting;

import android.view.View;

class SettingBackListener implements View.OnClickListener {
    final SettingActivity settingActivity;

    SettingBackListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        settingActivity.finish();
    }
}
