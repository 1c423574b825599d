/*
 * Called once the video is prepared: it marks the view prepared, then after 100ms runs
 * VideoReadyDelayTask, which starts playback if the view still wants to play.
 */
package com.meltalin.fame.view;

import android.media.MediaPlayer;
import android.os.Handler;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
           final VideoPlayView view;

    VideoPreparedListener(VideoPlayView view){
        this.view = view;
    }
        @Override
        public void onPrepared(MediaPlayer mp) {
            view.isPrepared = true;
            // new Handler() binds to the looper of the thread that delivers onPrepared.
            new Handler().postDelayed(new VideoReadyDelayTask(this), 100);
        }
    }
