/*
 * Retries sending a chat message on click by passing the stored message and its row holder back to
 * the adapter's retryMessage; the clicked view is ignored.
 */
package com.meltalin.fame.activity.chat;

import android.view.View;

import com.easemob.chat.EMMessage;

class ReloadClickListener implements View.OnClickListener {
    final ChatAdapter host;
    final EMMessage message;
    final ChatAdapter.ViewHolder holder;

    ReloadClickListener(ChatAdapter host, EMMessage message, ChatAdapter.ViewHolder holder) {
        this.host = host;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        host.retryMessage(message, holder);
    }
}
