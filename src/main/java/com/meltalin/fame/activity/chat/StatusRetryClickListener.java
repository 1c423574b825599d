/*
 * Retries a failed message from its failure icon, reading the adapter, message and row holder from
 * the updater that set this listener up.
 */
package com.meltalin.fame.activity.chat;

import android.view.View;

class StatusRetryClickListener implements View.OnClickListener {
    final MessageStatusUpdater parent;

    StatusRetryClickListener(MessageStatusUpdater parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.host.retryMessage(parent.message, parent.holder);
    }
}
