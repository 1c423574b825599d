/*
 * Completes an unfollow request started by AttentionClickListener. On success it marks the user as
 * no longer followed in the show fragment, which refreshes the follow button's cached tag and
 * label. On failure only the base callback handling runs.
 */
package com.meltalin.fame.fragment.pk;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

class AttentionCancelCallback extends ResponseCallback {

    final AttentionClickListener listener;
    final long userId;

    AttentionCancelCallback(AttentionClickListener listener, long userId) {
        this.listener = listener;
        this.userId = userId;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        super.onSuccess(response);
        listener.fragment.updateAttention(userId, false);
    }

    @Override
    public void onFailure(int statusCode, String msg) {
        super.onFailure(statusCode, msg);
    }
}
