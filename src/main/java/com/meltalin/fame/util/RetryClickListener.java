/*
 * Click listener set by CountdownUtil.setRetryListener; each click only calls the caller's
 * OnRetryListener and never starts or resets the countdown itself.
 */
package com.meltalin.fame.util;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
    final CountdownUtil countdownUtil;
    final CountdownUtil.OnRetryListener callback;

    RetryClickListener(CountdownUtil countdownUtil, CountdownUtil.OnRetryListener callback)
    {
        this.countdownUtil = countdownUtil;
        this.callback = callback;
    }

    @Override
    public void onClick(View v)
    {
        callback.onRetry();
    }
}
