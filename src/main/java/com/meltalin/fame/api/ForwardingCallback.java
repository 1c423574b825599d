/*
 * Pass-through used by searchComments: it relays success and failure to the wrapped callback as
 * they arrive, and a null wrapped callback makes both no-ops through CallbackUtil.
 */
package com.meltalin.fame.api;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

final class ForwardingCallback extends ResponseCallback {

    final ResponseCallback callback;

    ForwardingCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        CallbackUtil.notifySuccess(response, callback);
    }

    @Override
    public void onFailure(int code, String error) {
        CallbackUtil.notifyFailure(code, error, callback);
    }

}
