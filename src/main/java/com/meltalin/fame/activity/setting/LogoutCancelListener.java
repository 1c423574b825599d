/*
 * Cancel handler for the logout prompt that just dismisses the dialog, so the user stays signed in
 * and on the settings screen.
 */
package com.meltalin.fame.activity.setting;

import android.view.View;

import com.meltalin.fame.view.PromptDialog;

class LogoutCancelListener implements View.OnClickListener {
    final SettingActivity settingActivity;
    final PromptDialog dialog;

    LogoutCancelListener(SettingActivity settingActivity, PromptDialog dialog) {
        this.settingActivity = settingActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
