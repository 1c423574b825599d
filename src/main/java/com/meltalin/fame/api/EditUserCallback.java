/*
 * Handles the reply to a profile edit. On success it refreshes the stored session and user info,
 * forwards the reply, then shows a success toast. On failure it forwards the error and shows a
 * failure toast.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.R;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.util.LoadingUtils;

final class EditUserCallback extends ResponseCallback {
	final Context context;
	final ResponseCallback callback;
	EditUserCallback(Context context, ResponseCallback callback) {
		this.context = context;
		this.callback = callback;
	}
	/**
	 * 更新本地缓存的session和用户信息
	 */
@Override
public void onSuccess(BaseResponse resp) {
	// Runs before forwarding so the saved session already reflects the edit when the caller hears
	// of success. It also starts a background user info fetch.
	UserApi.refreshLoginSession(context, resp);
	CallbackUtil.notifySuccess(resp, callback);
	LoadingUtils.showToast(context, context.getString(R.string.edit_user_edit_succ));

}
@Override
public void onFailure(int statusCode, String description) {
	CallbackUtil.notifyFailure(statusCode, description, callback);
	LoadingUtils.showToast(context, context.getString(R.string.edit_user_edit_fail));
}
}
