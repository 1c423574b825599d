/*
 * Follow button handler for the video view. The button's Boolean tag holds the current state, and
 * a click sends an unfollow or follow request for host.userId through AttentionApi.
 */
package com.meltalin.fame.view;

import android.view.View;

import com.meltalin.fame.api.AttentionApi;

class VideoFollowClickListener implements View.OnClickListener {
               final VideoPlayView host;

    VideoFollowClickListener(VideoPlayView host){
        this.host = host;
    }
        @Override
        public void onClick(View v) {
            // Unboxing needs the tag to be set to a Boolean before the first click.
            boolean attented = (Boolean) host.attentionButton.getTag();
            if (attented) {
                AttentionApi.removeAttention(host.getContext(), host.userId,
                        new CancelAttentionCallback(this));
            } else {
                AttentionApi.addAttention(host.getContext(), host.userId,
                        new AddAttentionCallback(this));
            }
        }
    }
