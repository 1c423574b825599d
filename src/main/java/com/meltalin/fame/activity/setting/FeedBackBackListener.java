/*
 * Back-button handler for the feedback screen; it finishes the activity without sending or keeping
 * the typed text.
 */
package com.meltalin.fame.activity.setting;

import android.view.View;

class FeedBackBackListener implements View.OnClickListener {
    final FeedBackActivity feedBackActivity;

    FeedBackBackListener(FeedBackActivity feedBackActivity) {
        this.feedBackActivity = feedBackActivity;
    }

    @Override
    public void onClick(View v) {
        feedBackActivity.finish();
    }
}
