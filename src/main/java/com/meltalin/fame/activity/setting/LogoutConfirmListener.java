/*
 * Confirm handler for the logout prompt. It logs out through AccountManager with the settings
 * screen's context, then dismisses the dialog and finishes the settings activity.
 */
package com.meltalin.fame.activity.setting;

import android.view.View;

import com.meltalin.fame.api.AccountManager;
import com.meltalin.fame.view.PromptDialog;

class LogoutConfirmListener implements View.OnClickListener {
    final SettingActivity settingActivity;
    final PromptDialog dialog;

    LogoutConfirmListener(SettingActivity settingActivity, PromptDialog dialog) {
        this.settingActivity = settingActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AccountManager.logout(settingActivity.context);
        dialog.dismiss();
        settingActivity.finish();
    }
}
