/*
 * Handles the reply of fetchMyAttentions. It saves the whole follow list as the local cache, which
 * later follow and unfollow replies edit, before forwarding the reply.
 */
package com.meltalin.fame.api;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.attention.GetMyAttentionResp;

final class MyAttentionCallback extends ResponseCallback {
	final ResponseCallback callback;
	MyAttentionCallback(ResponseCallback callback) {
		this.callback = callback;
	}
	/**
	 * 保存我的关注缓存
	 */
@Override
public void onSuccess(BaseResponse resp) {
	GetMyAttentionResp data = (GetMyAttentionResp) resp;
	data.save();
	CallbackUtil.notifySuccess(resp, callback);
}

@Override
public void onFailure(int statusCode, String description) {
	CallbackUtil.notifyFailure(statusCode, description, callback);
}
}
