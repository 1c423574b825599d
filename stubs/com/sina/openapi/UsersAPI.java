/*
 * Stand-in for com.sina.openapi.UsersAPI, the Weibo open API's users requests that ship with the
 * Weibo SDK's samples and that no registry serves. Plain: Weibo's server can't be reached, so
 * users/show answers for the account handed over to the SsoHandler stand-in, when asked with the
 * token of its last sign-in; otherwise the listener hears a WeiboException. Answers come later,
 * on the main thread. No network.
 */
package com.sina.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {

	private final Oauth2AccessToken accessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** users/show: the user with uid, as JSON, to listener. */
	public void show(long uid, final RequestListener listener) {
		final String answer = SsoHandler.showUser(uid, accessToken.getToken());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (answer != null) {
					listener.onComplete(answer);
				} else {
					listener.onWeiboException(new WeiboException("users/show: invalid token"));
				}
			}
		});
	}
}
