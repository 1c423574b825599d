/*
 * When run, tells the welcome activity to play its exit animation.
 */
package com.meltalin.fame.activity.account;

/**
 * Delay task listener.
 */
class WelcomeDelayRunnable implements Runnable {

    final WelcomeActivity activity;

    WelcomeDelayRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playExitAnimation();
    }

}
