/*
 * Success handler for received-comment pages. It hands the response to
 * CommentActions.attachRelatedUsers so poster info is set on each comment before the wrapped
 * callback is told. Failures are forwarded unchanged, the same as in AttentionCommentCallback.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

final class CommentPageCallback extends ResponseCallback {

    final Context context;
    final ResponseCallback callback;

    CommentPageCallback(Context context, ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        CommentActions.attachRelatedUsers(context, response, callback);
    }

    @Override
    public void onFailure(int errorCode, String error) {
        CallbackUtil.notifyFailure(errorCode, error, callback);
    }

}
