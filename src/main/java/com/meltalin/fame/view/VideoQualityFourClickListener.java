/*
 * Share handler: a click opens the share dialog with host.userId, nickName, videoId and
 * videoTitle, then reads host.shareDialog and calls shareTo with 4.
 */
package com.meltalin.fame.view;

import android.view.View;

class VideoQualityFourClickListener implements View.OnClickListener {
               final VideoPlayView host;

    VideoQualityFourClickListener(VideoPlayView host){
        this.host = host;
    }
        @Override
        public void onClick(View v) {
            host.showShareDialog(host.userId, host.nickName, host.videoId,
                    host.videoTitle);
            host.shareDialog.shareTo(4);
        }
    }
