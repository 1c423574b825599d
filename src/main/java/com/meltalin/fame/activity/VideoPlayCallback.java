/*
 * Reacts to VideoPlayView events for VideoActivity. onPlay finishes the activity, control mode 0
 * requests landscape and mode 1 requests portrait, and back and progress events are ignored.
 */
package com.meltalin.fame.activity;

import android.content.pm.ActivityInfo;

import com.meltalin.fame.view.VideoPlayView;

class VideoPlayCallback implements VideoPlayView.VideoPlayListener {

    final VideoActivity activity;

    VideoPlayCallback(VideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty, so the only event here that closes the activity is onPlay.
     */
    @Override
    public void onBack() {

    }

    @Override
    public void onPlay() {
        // The player's back button calls onPlay: it closes this activity.
        activity.finish();
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onControlModeChanged(int mode) {
        // Modes other than 0 and 1 leave the orientation as it is.
        if (mode == 0) {
            // The current value is checked first so setRequestedOrientation is called only on a
            // real change, since a change can make the system recreate the activity.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (mode == 1) {
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
