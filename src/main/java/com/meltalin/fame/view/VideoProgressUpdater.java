/*
 * Self-reposting Runnable that every 100ms reads position and duration, updates the seek bar,
 * listener and remaining-time label, and hides the cover once it is shown.
 */
package com.meltalin.fame.view;

import android.view.View;

class VideoProgressUpdater implements Runnable {
               final VideoPlayView host;

    VideoProgressUpdater(VideoPlayView host){
        this.host = host;
    }
        @Override
        public void run() {
            host.position = host.videoView.getCurrentPosition();
            host.duration = host.videoView.getDuration();
            // Percent played, so 30000ms of 120000ms gives 25; a zero or negative duration yields
            // 0.
            int progress = host.duration > 0 ? (host.position * 100)
                    / host.duration : 0;
            if (host.coverImage.isShown()) {
                host.coverImage.setVisibility(View.GONE);
            }
            if (host.videoPlayListener != null) {
                host.videoPlayListener.onProgress(progress);
            }
            host.seekBar.setProgress(progress);
            host.setTime(host.duration - host.position);
            // Keeps looping until handler.removeCallbacks(progressTask) is called, as the
            // completion and error listeners do.
            host.handler.postDelayed(host.progressTask, 100);
        }
    }
