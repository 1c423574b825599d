package com.meltalin.fame.view;

import android.view.View;

class VideoProgressUpdater implements Runnable {
               final VideoPlayView host;

    VideoProgressUpdater(VideoPlayView host){
        this.host = host;
    }
        @Override
        public void run() {
            host.pendingState = host.videoView.getCurrentPosition();
            host.lastState = host.videoView.getDuration();
            int progress = host.lastState > 0 ? (host.pendingState * 100)
                    / host.lastState : 0;
            if (host.coverImage.isShown()) {
                host.coverImage.setVisibility(View.GONE);
            }
            if (host.videoPlayListener != null) {
                host.videoPlayListener.onProgressUpdate(progress);
            }
            host.seekBar.setProgress(progress);
            host.setTime(host.lastState - host.pendingState);
            host.handler.postDelayed(host.progressTask, 100);
        }
    }
