/*
 * Send-button handler that hands off to the feedback screen's submitFeedback, where the text is
 * checked before any request is made.
 */
package com.meltalin.fame.activity.setting;

import android.view.View;

class FeedBackSendListener implements View.OnClickListener {
    final FeedBackActivity feedBackActivity;

    FeedBackSendListener(FeedBackActivity feedBackActivity) {
        this.feedBackActivity = feedBackActivity;
    }

    @Override
    public void onClick(View v) {
        feedBackActivity.submitFeedback();
    }
}
