/*
 * Drives the video detail screen through a media download: progress fills the bar, success plays
 * the saved file and hides the bar and first frame, and failure only hides the bar.
 */
package com.meltalin.fame.activity.chat;

import android.view.View;

class VideoDownloadCallback implements MediaDownloader.DownloadCallback {
    final ChatVideoDetailActivity activity;

    VideoDownloadCallback(ChatVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String path) {
        // The path must be set before playVideo, and the player is started only after
        // preparation.
        this.activity.videoUrl = path;
        this.activity.playVideo(this.activity.surface);
        this.activity.mediaPlayer.start();
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.firstFrameImage.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onProgress(int progress) {
        // The value is passed on unscaled, so it is measured against the bar's own maximum.
        this.activity.progressBar.setProgress(progress);
    }
}
