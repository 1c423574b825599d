/*
 * Switches the play details screen between portrait and landscape fullscreen when the video view
 * changes its control mode. Mode 0 hides the action bar and info layout, sets video control mode 3
 * and requests landscape. Mode 1 reverses this, using control mode 2, and rebinds the attention
 * button. The progress, back and play callbacks do nothing.
 */
package com.meltalin.fame.activity;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.meltalin.fame.view.VideoPlayView;

class PlayOrientationListener implements VideoPlayView.VideoPlayListener {
    final PlayDetailsActivity activity;

    PlayOrientationListener(PlayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int position) {

    }

    @Override
    public void onControlModeChanged(int controlMode) {
        if (controlMode == 0) {
            // Checking the requested orientation first makes a repeated mode 0 a no-op, so the
            // views and flag are not reset twice.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.actionBar.setVisibility(View.GONE);
                activity.infoLayout.setVisibility(View.GONE);
                activity.videoView.setControlMode(3);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.isVideoFullscreen = true;
            }

        } else if (controlMode == 1) {
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.actionBar.setVisibility(View.VISIBLE);
                activity.infoLayout.setVisibility(View.VISIBLE);
                activity.videoView.setControlMode(2);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.isVideoFullscreen = false;
                // The attention button may be absent. When it exists, its user id is set again
                // once portrait layout returns.
                if (activity.attentionButton != null) {
                    activity.attentionButton.setAttentionUserId(activity.userId);
                }
            }
        }

    }

    @Override
    public void onBack() {
    }

    @Override
    public void onPlay() {
    }

}
