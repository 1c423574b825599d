/*
 * Chains the welcome screen's animations. When the watched animation ends, the activity plays its
 * enter animation; start and repeat events are ignored.
 */
package com.meltalin.fame.activity.account;

import android.view.animation.Animation;

class WelcomeAnimationListener implements Animation.AnimationListener {

    final WelcomeActivity activity;

    WelcomeAnimationListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.playEnterAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
