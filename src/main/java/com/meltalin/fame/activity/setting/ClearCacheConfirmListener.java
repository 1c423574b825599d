/*
 * Confirm handler for the clear-cache prompt. It closes the dialog, then starts a background
 * ClearCacheTask on the settings screen, but only when that screen's last computed cache size is
 * above zero.
 */
package com.meltalin.fame.activity.setting;

import android.view.View;

import com.meltalin.fame.view.PromptDialog;

class ClearCacheConfirmListener implements View.OnClickListener {
    final SettingActivity settingActivity;
    final PromptDialog dialog;

    ClearCacheConfirmListener(SettingActivity settingActivity, PromptDialog dialog) {
        this.settingActivity = settingActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (settingActivity.cacheSize > 0) {
            settingActivity.new ClearCacheTask().execute();
        }
    }
}
