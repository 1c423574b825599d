/*
 * Opens the video detail screen for a chat message on click, passing the message's picture and
 * media locations as extras.
 */
package com.meltalin.fame.activity.chat;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;

class VideoOpenClickListener implements View.OnClickListener {
    final ChatAdapter host;
    final EMMessage message;

    VideoOpenClickListener(ChatAdapter host, EMMessage message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        intent.setClass(host.activity, ChatVideoDetailActivity.class);
        // Missing attributes are sent as empty strings rather than null, under the keys imagePath
        // and path.
        intent.putExtra("imagePath", message.getStringAttribute("picUrl", ""));
        intent.putExtra("path", message.getStringAttribute("mediaUrl", ""));
        host.activity.startActivity(intent);
    }
}
