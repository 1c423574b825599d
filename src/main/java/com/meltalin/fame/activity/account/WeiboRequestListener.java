/*
 * Turns a Weibo user-info response into a third-party login. The JSON is parsed into a User, and
 * its screen name, avatar and gender are copied onto the login activity, with the token uid used
 * as the open id. The profile is then saved to UserPrefs and passed to thirdPartyLogin with source
 * "weibo".
 */
package com.meltalin.fame.activity.account;

import android.text.TextUtils;

import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.util.LoadingUtils;
import com.sina.openapi.User;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboRequestListener implements RequestListener {

	final LoginActivity activity;

	WeiboRequestListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response) {
		if (!TextUtils.isEmpty(response)) {
			// 调用 User#parse 将JSON串解析成User对象
			User user = User.parse(response);
			// If parsing yields no user, a network-error toast is shown and nothing is saved.
			if (user != null) {
				// The uid stands for the open id, and the gender is mapped.
				activity.nickname = user.screen_name;
				activity.avatarUrl = user.profile_image_url;

				String gender = user.gender;
				activity.openId = activity.weiboToken.getUid();

				// Only "f" maps to 女; other gender strings map to 男.
				if(gender.equals("f")){
					activity.gender = "女";
				}else{
					activity.gender = "男";
				}

				// The saved record uses the activity's stored accessToken and the "weibo" source
				// tag, the same values given to thirdPartyLogin.
				new UserPrefs(activity).saveUser(activity.accessToken,activity.nickname,
						activity.openId, activity.avatarUrl, activity.gender, "weibo");
				activity.thirdPartyLogin(activity.nickname, activity.openId,
						activity.avatarUrl, activity.gender, activity,activity.accessToken, "weibo");
			} else {
				LoadingUtils.showToast(activity, "网络异常,请稍后再试!");
			}
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		// An SDK error dismisses the loading indicator before showing the toast.
		LoadingUtils.dismissLoading();
		LoadingUtils.showToast(activity, "网络异常,请稍后再试!");
	}
}
