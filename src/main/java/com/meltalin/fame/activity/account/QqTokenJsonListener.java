package com.meltalin.fame.activity.account;

import android.text.TextUtils;

import com.meltalin.fame.util.LoadingUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ 授权回调
 */
class QqTokenJsonListener extends LoginActivity.QqLoginListener {

	final LoginActivity activity;

	/**
	 * activity.super() is needed because QqLoginListener is an inner class of LoginActivity and
	 * must be bound to an enclosing instance.
	 */
	QqTokenJsonListener(LoginActivity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onJsonResult(JSONObject object) {
		try {
			// getString throws on a missing key, which skips loading, loadQqUserInfo and the
			// success toast.
			activity.openId = object.getString("openid");
			activity.accessToken = object.getString("access_token");
			String expiresIn = object.getString("expires_in");
			LoadingUtils.showLoading(activity);
			// Token and open id are set on tencentApi only when all three values are non-empty;
			// loadQqUserInfo runs either way.
			if (!TextUtils.isEmpty(activity.accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(activity.openId)) {
				activity.tencentApi.setAccessToken(activity.accessToken, expiresIn);
				activity.tencentApi.setOpenId(activity.openId);
			}
			activity.loadQqUserInfo();
			// Placed inside the try block, so it does not follow a JSONException.
			LoadingUtils.showToast(activity, "授权成功");
		} catch (JSONException e) {
			e.printStackTrace();
			LoadingUtils.showToast(activity, "授权失败");
		}
	}

}
