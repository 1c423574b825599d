/*
 * Completes the feedback submission from SettingApi.submitFeedback. On success the listener is
 * notified and then a toast confirms it; on failure the listener is notified and no toast is
 * shown.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.R;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.util.LoadingUtils;

final class FeedbackCallback extends ResponseCallback {
    final ResponseCallback listener;
    final Context context;

    FeedbackCallback(ResponseCallback listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        notifySuccess(response, listener);
        // The toast runs after the listener, using the context captured when the request was made.
        LoadingUtils.showToast(context, R.string.setting_feedback_add_success);
    }

    @Override
    public void onFailure(int statusCode, String message) {
        notifyFailure(statusCode, message, listener);
    }
}
