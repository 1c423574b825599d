/*
 * Handles the result of the phone re-login that TokenReceiver starts after a bad-token broadcast.
 * Success only defers to the base class, while failure also sends the user to the login flow
 * through AccountManager.logoutToLogin.
 */
package com.meltalin.fame.receiver;

import android.content.Context;

import com.meltalin.fame.api.AccountManager;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

class MobileTokenCallback extends ResponseCallback {

    final TokenReceiver receiver;

    final Context context;

    MobileTokenCallback(TokenReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        super.onSuccess(baseResponse);
    }

    @Override
    public void onFailure(int code, String reason) {
        super.onFailure(code, reason);

        AccountManager.logoutToLogin(context);
    }
}
