/*
 * Change handler for the notification switch. It sets the switch to the new status and stores the
 * same value as MesMsgManager's notification-enabled flag, which NotifySwitchActivity reads back
 * in initData.
 */
package com.meltalin.fame.activity.setting;

import com.meltalin.fame.helper.MesMsgManager;
import com.meltalin.fame.view.SettingSwitch;

class SwitchChangeListener implements SettingSwitch.OnChangedListener {

    final NotifySwitchActivity notifyActivity;

    SwitchChangeListener(NotifySwitchActivity notifyActivity) {
        this.notifyActivity = notifyActivity;
    }

    @Override
    public void onChanged(SettingSwitch source, boolean changeStatus) {
        notifyActivity.switcher.setChecked(changeStatus);
        MesMsgManager.getInstance().setNotificationEnabled(changeStatus);
    }
}
