/*
 * Handles the user info reply. On success it saves the returned user locally before forwarding. On
 * failure it falls back to the locally stored user for that id. A cached copy is reported as
 * success, so callers cannot tell fresh data from cached data.
 */
package com.meltalin.fame.api;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.user.UserInfoResp;

/**
 * 更新用户信息的回调
 */
final class UserInfoCallback extends ResponseCallback {
	final ResponseCallback callback;
	final Long userId;
	UserInfoCallback(ResponseCallback callback, Long uid) {
		this.callback = callback;
		this.userId = uid;
	}
	/**
	 *加载用户信息成功，更新本地缓存，通知外部调用方
	 */
	@Override
	public void onSuccess(BaseResponse resp) {
		UserInfoResp userInfoResp = (UserInfoResp) resp;
		if (userInfoResp.data != null) {
			userInfoResp.data.save();
		}
		CallbackUtil.notifySuccess(resp, callback);
	}
	/**
	 * 加载用户信息失败,如果本地有缓存更新用户信息，并通知外部加载成功.
	 */
	@Override
	public void onFailure(int statusCode, String description) {
		// Loads the cached user for the requested id. Only when none exists is the network failure
		// passed on.
		MesUser user = MesUser.load(userId);
		if (user != null) {
			UserInfoResp userInfoResp = new UserInfoResp();
			userInfoResp.data = user;
			CallbackUtil.notifySuccess(userInfoResp, callback);
		}
		else {
			CallbackUtil.notifyFailure(statusCode, description, callback);
		}
	}
}
