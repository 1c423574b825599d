/*
 * Refreshes one chat row's send status from the message's current status when run. Success hides
 * both the spinner and the failure icon. Failure hides the spinner, shows the icon, optionally
 * shows a toast and makes the icon retry on click. Any other status leaves the row untouched.
 */
package com.meltalin.fame.activity.chat;

import android.view.View;

import com.easemob.chat.EMMessage;
import com.meltalin.fame.util.LoadingUtils;

class MessageStatusUpdater implements Runnable {
    final ChatAdapter host;
    final EMMessage message;
    final ChatAdapter.ViewHolder holder;
    final boolean notifyFailure;

    MessageStatusUpdater(ChatAdapter host, EMMessage message, ChatAdapter.ViewHolder holder, boolean nofityFailure) {
        this.host = host;
        this.message = message;
        this.holder = holder;
        this.notifyFailure = nofityFailure;
    }

    @Override
    public void run() {
        if (message.status == EMMessage.Status.SUCCESS) {
            holder.progressBar.setVisibility(View.GONE);
            holder.failedIcon.setVisibility(View.GONE);
        } else if (message.status == EMMessage.Status.FAIL) {
            holder.progressBar.setVisibility(View.GONE);
            holder.failedIcon.setVisibility(View.VISIBLE);
            if (notifyFailure) {
                LoadingUtils.showToast(host.activity,
                        "发送消息失败,请检查网络或稍候重试");
            }
            // The retry listener reads host, message and holder back from this updater, so these
            // fields must stay set.
            holder.failedIcon.setOnClickListener(new StatusRetryClickListener(
                    this));
        }
    }
}
