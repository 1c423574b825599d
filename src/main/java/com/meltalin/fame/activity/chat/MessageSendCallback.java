/*
 * Tracks a chat SDK send of one message and refreshes its row afterwards. On success it writes the
 * message body back to storage and refreshes with the flag off; on error it refreshes with the
 * flag on; progress is ignored.
 */
package com.meltalin.fame.activity.chat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

class MessageSendCallback implements EMCallBack {
    final ChatAdapter host;
    final EMMessage message;
    final ChatAdapter.ViewHolder holder;

    MessageSendCallback(ChatAdapter host, EMMessage message, ChatAdapter.ViewHolder holder) {
        this.host = host;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        EMChatManager.getInstance().updateMessageBody(message);
        host.updateStatusOnUi(message, holder, false);
    }

    @Override
    public void onError(int code, String error) {
        // Unlike onSuccess, the stored message body is not updated here.
        host.updateStatusOnUi(message, holder, true);
    }

    @Override
    public void onProgress(int progress, String status) {

    }
}
