/*
 * Relay used by fetchTutor that forwards the tutor reply or failure unchanged to the caller's
 * callback.
 */
package com.meltalin.fame.api;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

final class TutorCallback extends ResponseCallback {
	final ResponseCallback callback;
	TutorCallback(ResponseCallback callback) {
		this.callback = callback;
	}
	
    @Override
    public void onSuccess(BaseResponse data) {
    	CallbackUtil.notifySuccess(data, callback);
    }

	@Override
	public void onFailure(int statusCode, String description) {
		CallbackUtil.notifyFailure(statusCode, description, callback);
	}
	
}
