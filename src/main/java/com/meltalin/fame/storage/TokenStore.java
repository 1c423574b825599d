/*
 * Keeps the Weibo uid and access token in a private preferences file and rebuilds an
 * Oauth2AccessToken from them on load.
 */
package com.meltalin.fame.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权得到的 token，网页分享时再取出
 */
public class TokenStore {

	private static final String PREFS = "weibo_token";

	public static void save(Context context, Oauth2AccessToken token) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		sp.edit().putString("uid", token.getUid()).putString("access_token", token.getToken()).apply();
	}

	/** 没有保存过时为 null */
	public static Oauth2AccessToken load(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Whether access_token is present alone decides if a token was saved; a missing uid then
		// falls back to an empty string.
		if (!sp.contains("access_token")) {
			return null;
		}
		// No expiry is stored, so the bundle holds only these two values.
		Bundle bundle = new Bundle();
		bundle.putString("uid", sp.getString("uid", ""));
		bundle.putString("access_token", sp.getString("access_token", ""));
		return Oauth2AccessToken.parseAccessToken(bundle);
	}
}
