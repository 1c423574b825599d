/*
 * On a successful response, saves the phone number from the registration input and moves to home.
 * Both the input and the navigation belong to the activity held by RegisterSubmitListener.
 */
package com.meltalin.fame.activity.account;

import com.meltalin.fame.api.AccountManager;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

/**
 * Saves the registered phone number and moves on.
 */
class NicknameSaveCallback extends ResponseCallback {

    final RegisterSubmitListener activity;

    NicknameSaveCallback(RegisterSubmitListener listener) {
        this.activity = listener;
    }

    @Override
    public void onResponse(BaseResponse resp) {
        // The number is read from the input when the response arrives, not when the request was
        // sent.
        AccountManager.saveRegisterPhone(activity.activity,
                activity.activity.phoneInput.getText().toString());
        activity.activity.navigateHome(true);
    }

}
