/*
 * Success handler for the followed-users comment request. It passes the response to
 * CommentActions.attachRelatedUsers, which sets each comment's poster info before the wrapped
 * callback is told. Failures go straight to the wrapped callback.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

final class AttentionCommentCallback extends ResponseCallback {

    final Context context;
    final ResponseCallback callback;

    AttentionCommentCallback(Context context, ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        CommentActions.attachRelatedUsers(context, response, callback);
    }

    @Override
    public void onFailure(int code, String error) {
        CallbackUtil.notifyFailure(code, error, callback);
    }

}
