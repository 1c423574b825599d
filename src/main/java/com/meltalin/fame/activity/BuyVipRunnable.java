/*
 * Shows BuyVipActivity's payment view when the task runs, passing the activity's action bar to its
 * show method.
 */
package com.meltalin.fame.activity;

class BuyVipRunnable implements Runnable {

    final BuyVipActivity activity;

    BuyVipRunnable(BuyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.paymentView.show(activity.actionBar);
    }
}
