/*
 * Switches the tutor profile's video between portrait and landscape full screen when the player
 * changes control mode; progress, back and play events are ignored. Each switch hides or shows the
 * action bar, sets the player's control mode, requests the orientation, and tells the profile
 * layout whether it is full screen.
 */
package com.meltalin.fame.activity.profile;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.meltalin.fame.view.VideoPlayView;

class TutorVideoOrientationListener implements VideoPlayView.VideoPlayListener {
    final TutorProfileActivity activity;

    TutorVideoOrientationListener(TutorProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        // ignore
    }

    @Override
    public void onControlModeChanged(int mode) {
        // mode 0 switches to landscape full screen, mode 1 back to portrait
        if (mode == 0) {
            // The orientation check makes each switch happen only once: a repeated mode 0 event
            // while the screen is already landscape changes nothing.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.actionBar.setVisibility(View.GONE);
                activity.videoView.setControlMode(3);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.profileLayout.setIsFullScreen(true);
            }
        } else if (mode == 1) {
            // Likewise, a mode 1 event while the screen is already portrait leaves the action bar,
            // player mode and layout untouched.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.actionBar.setVisibility(View.VISIBLE);
                activity.videoView.setControlMode(2);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.profileLayout.setIsFullScreen(false);
            }
        }
    }

    @Override
    public void onBack() {
        // ignore
    }

    @Override
    public void onPlay() {
        // ignore
    }
}
