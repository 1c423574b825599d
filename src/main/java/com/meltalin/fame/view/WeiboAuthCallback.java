/*
 * Handles the Weibo authorization used when sharing without the Weibo app installed. A completed
 * flow parses the returned bundle into an access token and stores it with TokenStore for later
 * shares. Every outcome ends in a toast.
 */
package com.meltalin.fame.view;

import android.os.Bundle;

import com.meltalin.fame.storage.TokenStore;
import com.meltalin.fame.util.LoadingUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener {

	final ShareWindow shareWindow;

	WeiboAuthCallback(ShareWindow shareWindow) {
		this.shareWindow = shareWindow;
	}

	@Override
	public void onWeiboException(WeiboException arg0) {
		LoadingUtils.showToast(shareWindow.context, "分享异常");
	}

	@Override
	public void onComplete(Bundle bundle) {
		Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
		TokenStore.save(shareWindow.context, newToken);
		LoadingUtils.showToast(shareWindow.context, "分享成功");
	}

	@Override
	public void onCancel() {
		LoadingUtils.showToast(shareWindow.context, "分享取消");
	}
}
