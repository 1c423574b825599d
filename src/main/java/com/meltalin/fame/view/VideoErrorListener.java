/*
 * Handles a playback error by stopping the progress loop and playback, then showing the cover
 * image in place of the video surface.
 */
package com.meltalin.fame.view;

import android.media.MediaPlayer;
import android.view.View;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
               final VideoPlayView host;


    VideoErrorListener(VideoPlayView host){
        this.host = host;
    }
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            host.handler.removeCallbacks(host.progressTask);
            host.videoView.stopPlayback();
            host.coverImage.setVisibility(View.VISIBLE);
            host.videoView.setVisibility(View.INVISIBLE);
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    }
