/*
 * Server callback for deleting a comment from the share panel. On success it calls onShareDone on
 * the share window's listener, the same signal a talent delete sends.
 */
package com.meltalin.fame.view;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

class DeleteCallback extends ResponseCallback {

	final ShareWindow shareWindow;

	DeleteCallback(ShareWindow shareWindow) {
		this.shareWindow = shareWindow;
	}

	/**
	 * @see com.meltalin.fame.callback.ResponseCallback#onSuccess(com.meltalin.fame.data.response.BaseResponse)
	 */
	@Override
	public void onSuccess(BaseResponse resp) {
		shareWindow.listener.onShareDone();
	}

}
