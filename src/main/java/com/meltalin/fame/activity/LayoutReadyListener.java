package com.meltalin.fame.activity;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PlayDetailsActivity activity;

    LayoutReadyListener(PlayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Waits for the action bar's first measured layout, then stops listening and shows the
        // landscape state that was already requested: bars hidden, player mode 3.
        if (activity.actionBar.getWidth() <= 0)
            return;
        activity.actionBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.actionBar.setVisibility(View.GONE);
        activity.infoLayout.setVisibility(View.GONE);
        activity.videoView.setControlMode(3);
        activity.isVideoFullscreen = true;
    }
}
