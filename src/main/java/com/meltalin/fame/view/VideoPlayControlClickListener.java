/*
 * Click listener that forwards a play request to the video view's videoPlayListener through
 * onPlay; with no listener set, the click does nothing.
 */
package com.meltalin.fame.view;

import android.view.View;

class VideoPlayControlClickListener implements View.OnClickListener {
             final VideoPlayView view;

    VideoPlayControlClickListener(VideoPlayView view){
        this.view = view;
    }
        @Override
        public void onClick(View v) {
            if (view.videoPlayListener != null) {
                view.videoPlayListener.onPlay();
            }
        }
    }
