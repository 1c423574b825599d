/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves.
 * A signed-in user's uid and access token.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

	private String uid;
	private String token;

	/** The token in a sign-in's answer, or null without one. */
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.uid = bundle.getString("uid", "");
		accessToken.token = bundle.getString("access_token", "");
		return accessToken;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
