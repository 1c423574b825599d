package com.meltalin.fame.activity.account;

import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.util.LoadingUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ授权后的监听事件方法
 */
class QqUserInfoListener implements IUiListener {

	final LoginActivity activity;

	QqUserInfoListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object userInfo) {
		// The SDK result is cast to JSONObject; a key missing from it throws, which skips saving
		// and login, ends the loading and tells the user.
		JSONObject json = (JSONObject)userInfo;
		try {
			activity.nickname = json.getString("nickname");
			//图片的路径
			activity.avatarUrl =json.getString("figureurl_1");
			// Gender is stored as returned, without the mapping the Weibo path applies.
			activity.gender = json.getString("gender");
			new UserPrefs(activity).saveUser(activity.accessToken,activity.nickname,
					activity.openId, activity.avatarUrl, activity.gender, "qq");
			activity.thirdPartyLogin(activity.nickname, activity.openId,
					activity.avatarUrl, activity.gender, activity,activity.accessToken, "qq");
		} catch (JSONException e) {
			e.printStackTrace();
			LoadingUtils.dismissLoading();
			LoadingUtils.showToast(activity, "登录失败,请稍后再试!");
		}
	}

	@Override
	public void onError(UiError uiError) {

	}

	@Override
	public void onCancel() {

	}
}
