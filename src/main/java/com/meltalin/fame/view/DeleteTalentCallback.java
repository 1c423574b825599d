/*
 * Server callback for deleting a talent from the share panel. On success it reports back to the
 * share window's listener through onShareDone.
 */
package com.meltalin.fame.view;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

class DeleteTalentCallback extends ResponseCallback {

	final ShareWindow shareWindow;

	DeleteTalentCallback(ShareWindow shareWindow) {
		this.shareWindow = shareWindow;
	}

	@Override
	public void onSuccess(BaseResponse resp) {
		shareWindow.listener.onShareDone();
	}
}
