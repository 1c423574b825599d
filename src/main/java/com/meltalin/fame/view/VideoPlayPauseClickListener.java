/*
 * Play/pause toggle: a click pauses the video view when it is playing and otherwise calls its play
 * method, chosen by isPlaying at click time.
 */
package com.meltalin.fame.view;

import android.view.View;

class VideoPlayPauseClickListener implements View.OnClickListener {
                  final VideoPlayView host;

    VideoPlayPauseClickListener(VideoPlayView host){
        this.host = host;
    }
        @Override
        public void onClick(View v) {
            if (host.videoView.isPlaying()) {
                host.pause();
            } else {
                host.play();
            }
        }
    }
