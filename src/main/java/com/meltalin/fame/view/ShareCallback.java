/*
 * Takes the server's reply to a share request and passes it to the share window with the platform
 * id chosen in the panel.
 */
package com.meltalin.fame.view;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.share.ShareResp;

class ShareCallback extends ResponseCallback {

	final ShareWindow shareWindow;
	final int shareType;

	ShareCallback(ShareWindow shareWindow, int shareType) {
		this.shareWindow = shareWindow;
		this.shareType = shareType;
	}

	/**
	 * @see com.meltalin.fame.callback.ResponseCallback#onSuccess(com.meltalin.fame.data.response.BaseResponse)
	 */
	@Override
	public void onSuccess(BaseResponse resp) {
		// The cast assumes the request named ShareResp as its response class, as shareTo does.
		shareWindow.handleShareResult(shareType, (ShareResp) resp);
	}
}
