/*
 * Back-button handler for the notification switch screen that finishes the activity; the switch
 * value has already been stored on each change.
 */
package com.meltalin.fame.activity.setting;

import android.view.View;

class NotifyBackListener implements View.OnClickListener {
    final NotifySwitchActivity notifyActivity;

    NotifyBackListener(NotifySwitchActivity notifyActivity) {
        this.notifyActivity = notifyActivity;
    }

    @Override
    public void onClick(View view) {
        notifyActivity.finish();
    }
}
