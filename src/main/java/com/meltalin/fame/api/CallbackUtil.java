/*
 * Null-safe forwarding shared by the action and callback classes. A null callback makes both
 * notify methods silent no-ops, so callers may pass null when they ignore the result.
 */
package com.meltalin.fame.api;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

public class CallbackUtil {

    protected static void notifySuccess(BaseResponse response, ResponseCallback callback) {
        if (null != callback) {
            callback.onSuccess(response);
        }
    }

    protected static void notifyFailure(int errorCode, String error, ResponseCallback callback) {
        if (null != callback) {
            callback.onFailure(errorCode, error);
        }
    }

}
