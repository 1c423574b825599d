/*
 * Prepares a voice message row for playback once its audio is downloaded. The spinner shows while
 * the download runs and hides on success or failure. On success a player built for the saved file
 * becomes the row's click handler.
 */
package com.meltalin.fame.activity.chat;

import android.view.View;

import com.easemob.chat.EMMessage;

class VoiceDownloadCallback implements MediaDownloader.DownloadCallback {
    final ChatAdapter host;
    final ChatAdapter.ViewHolder holder;
    final EMMessage message;

    VoiceDownloadCallback(ChatAdapter host, ChatAdapter.ViewHolder holder, EMMessage message) {
        this.host = host;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onStart() {
        holder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(String path) {
        holder.progressBar.setVisibility(View.GONE);
        VoicePlayer player = new VoicePlayer(path, holder.voiceIcon, holder.voiceDuration,
                holder.progressBar, host.activity.getApplicationContext(), host.activity);
        // Sent messages get direction 4 and received ones get 5.
        player.setDirection(message.direct == EMMessage.Direct.SEND ? 4
                : 5);
        // The player is attached only here, so a failed download does not give the row this click
        // handler.
        holder.voiceLayout.setOnClickListener(player);
    }

    @Override
    public void onFailure() {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onProgress(int progress) {

    }
}
