/*
 * Restarts the registration screen's code-sender countdown when the response succeeds.
 */
package com.meltalin.fame.activity.account;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

/**
 * Resets the code sender.
 */
class RegisterDismissCallback extends ResponseCallback {

    final RegisterActivity activity;

    RegisterDismissCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResponse response) {
        // Reset is called before start. The countdown lives on the activity's codeSender, so every
        // callback that restarts it acts on the same state.
        activity.codeSender.resetCountdown();
        activity.codeSender.startCountdown();
    }

}
