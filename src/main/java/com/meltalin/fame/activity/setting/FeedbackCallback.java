/*
 * Response handler for a feedback submission. After the base ResponseCallback handles a success,
 * it closes the feedback screen; every other outcome is left to the base class.
 */
package com.meltalin.fame.activity.setting;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

class FeedbackCallback extends ResponseCallback {

    final FeedBackActivity feedBackActivity;

    FeedbackCallback(FeedBackActivity feedBackActivity) {
        this.feedBackActivity = feedBackActivity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        super.onSuccess(response);
        feedBackActivity.finish();
    }
}
