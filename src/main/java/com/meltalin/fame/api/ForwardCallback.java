/*
 * Relays success and failure unchanged to the wrapped callback through CallbackUtil and adds no
 * handling of its own.
 */
package com.meltalin.fame.api;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

final class ForwardCallback extends ResponseCallback {
	final ResponseCallback callback;
	ForwardCallback(ResponseCallback callback) {
		this.callback = callback;
	}
	/**
	 * 响应转发
	 */
    @Override
    public void onSuccess(BaseResponse data) {
    	CallbackUtil.notifySuccess(data, callback);
    }

	@Override
	public void onFailure(int statusCode, String description) {
		CallbackUtil.notifyFailure(statusCode, description, callback);
	}
	
}
