package com.meltalin.fame.callback;

import com.meltalin.fame.api.CallbackUtil;
import com.meltalin.fame.data.response.BaseResponse;

/**
 * Base of every request callback. HttpClient delivers a reply whose status is
 * BaseResponse.ERR_OK to onSuccess and everything else (error statuses, HTTP and parse failures)
 * to onFailure. Unless overridden, onSuccess goes on to onResponse and onFailure to onError.
 * Subclasses in api call CallbackUtil's notifySuccess/notifyFailure as their own.
 */
public class ResponseCallback extends CallbackUtil {

    public void onSuccess(BaseResponse response) {
        onResponse(response);
    }

    public void onFailure(int code, String msg) {
        onError(code, msg);
    }

    public void onResponse(BaseResponse response) {
    }

    public void onError(int code, String msg) {
    }
}
