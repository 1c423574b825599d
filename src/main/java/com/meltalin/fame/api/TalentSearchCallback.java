/*
 * Sits between the single-talent search and the caller's listener. Successful pages go to
 * TalentApi.handleTalentResponse so the talent gains its author's show data before the listener is
 * notified.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

final class TalentSearchCallback extends ResponseCallback {
    final Context context;
    final ResponseCallback listener;

    TalentSearchCallback(Context context, ResponseCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        TalentApi.handleTalentResponse(context, response, listener);
    }

    @Override
    public void onFailure(int statusCode, String message) {
        // Failures skip that step.
        notifyFailure(statusCode, message, listener);
    }
}
