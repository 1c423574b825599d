/*
 * Share handler: a click opens the share dialog with host.userId, nickName, videoId and
 * videoTitle, then reads host.shareDialog and calls shareTo with 1.
 */
package com.meltalin.fame.view;

import android.view.View;

class VideoQualityThreeClickListener implements View.OnClickListener {
               final VideoPlayView host;


    VideoQualityThreeClickListener(VideoPlayView host){
        this.host = host;
    }
        @Override
        public void onClick(View v) {
            host.showShareDialog(host.userId, host.nickName, host.videoId,
                    host.videoTitle);
            host.shareDialog.shareTo(1);
        }
    }
