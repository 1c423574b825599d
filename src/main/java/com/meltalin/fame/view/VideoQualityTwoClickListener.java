/*
 * Share handler: a click opens the share dialog with host.userId, nickName, videoId and
 * videoTitle, then reads host.shareDialog and calls shareTo with 2.
 */
package com.meltalin.fame.view;

import android.view.View;

class VideoQualityTwoClickListener implements View.OnClickListener {
         final VideoPlayView host;

    VideoQualityTwoClickListener(VideoPlayView host){
        this.host = host;
    }
        @Override
        public void onClick(View v) {
            host.showShareDialog(host.userId, host.nickName, host.videoId,
                    host.videoTitle);
            host.shareDialog.shareTo(2);
        }
    }
