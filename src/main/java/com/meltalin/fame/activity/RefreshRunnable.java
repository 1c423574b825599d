/*
 * Calls HomeActivity.playEnterAnimation when run, so the enter animation can be posted and started
 * later.
 */
package com.meltalin.fame.activity;

class RefreshRunnable implements Runnable {

    final HomeActivity activity;

    RefreshRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playEnterAnimation();
    }
}
