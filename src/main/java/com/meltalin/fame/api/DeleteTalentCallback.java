/*
 * Relays the result of TalentApi.deleteTalent to the caller's listener, doing nothing else on
 * either success or failure.
 */
package com.meltalin.fame.api;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

final class DeleteTalentCallback extends ResponseCallback {
    final ResponseCallback listener;

    DeleteTalentCallback(ResponseCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The raw BaseResponse is passed on, because the delete request is typed with no specific
        // response class.
        notifySuccess(response, listener);
    }

    @Override
    public void onFailure(int statusCode, String message) {
        notifyFailure(statusCode, message, listener);
    }
}
