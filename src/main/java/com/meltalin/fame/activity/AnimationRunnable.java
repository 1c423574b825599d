/*
 * Defers a call to HomeActivity.launchRankAfterPlay, handing back the frame animation drawable
 * this task was built with, so the call can be posted and run later.
 */
package com.meltalin.fame.activity;

import android.graphics.drawable.AnimationDrawable;

class AnimationRunnable implements Runnable {

    final HomeActivity activity;
    final AnimationDrawable drawable;

    AnimationRunnable(HomeActivity activity, AnimationDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        activity.launchRankAfterPlay(drawable);
    }
}
