/*
 * Wraps a caller's callback for the unfollow request: on success it removes the user id from the
 * cached follow list before passing the reply on. Failures pass through unchanged.
 */
package com.meltalin.fame.api;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.attention.GetMyAttentionResp;

final class DelAttentionCallback extends ResponseCallback {
	final long userId;
	final ResponseCallback callback;
	
	DelAttentionCallback(long uid, ResponseCallback callback) {
		this.userId = uid;
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(BaseResponse data) {
		GetMyAttentionResp.delAttention(userId);
		CallbackUtil.notifySuccess(data, callback);
	}
	
	@Override
	public void onFailure(int statusCode, String description) {
		CallbackUtil.notifyFailure(statusCode, description, callback);
	}
	
}
