/*
 * Stand-in for the Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso), which no registry
 * serves. Plain: there is no Weibo app and no Weibo server. Whoever runs the app (its start
 * command or a test) hands over the Weibo account beforehand with handOverAccount; a sign-in then
 * answers for that account with a new access token, and as a user who cancels when none was
 * handed over. The share stand-in (IWeiboShareAPI) and users/show (com.sina.openapi.UsersAPI)
 * answer for the same account. Answers come later, on the main thread. No network.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class SsoHandler {

	/** Weibo's access tokens of this kind last 30 days. */
	private static final String EXPIRES_IN = "2592000";

	private static String uid;
	private static String screenName;
	private static String profileImageUrl;
	private static String gender;
	/** The access token of the last sign-in. */
	private static String issuedToken;

	/**
	 * The Weibo account that sign-ins answer for until another is handed over; gender as Weibo
	 * gives it ("m", "f" or "n").
	 */
	public static synchronized void handOverAccount(String uid, String screenName,
			String profileImageUrl, String gender) {
		SsoHandler.uid = uid;
		SsoHandler.screenName = screenName;
		SsoHandler.profileImageUrl = profileImageUrl;
		SsoHandler.gender = gender;
		issuedToken = null;
	}

	/** No account from now on: sign-ins and shares are cancelled. */
	public static synchronized void clearHandedAccount() {
		handOverAccount(null, null, null, null);
	}

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	/** Signs in: listener gets the handed-over account's token, or onCancel without one. */
	public void authorize(WeiboAuthListener listener) {
		answer(listener, signIn());
	}

	/**
	 * A sign-in as Weibo answers it (the stand-in's own, also for the share stand-in): a bundle
	 * with uid, access_token and expires_in for the handed-over account, or null without one.
	 */
	public static synchronized Bundle signIn() {
		if (uid == null) {
			return null;
		}
		issuedToken = UUID.randomUUID().toString();
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", issuedToken);
		values.putString("expires_in", EXPIRES_IN);
		return values;
	}

	/** Hands values to listener later, on the main thread; onCancel when values is null. */
	public static void answer(final WeiboAuthListener listener, final Bundle values) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (values != null) {
					listener.onComplete(values);
				} else {
					listener.onCancel();
				}
			}
		});
	}

	/**
	 * What Weibo's users/show answers (the stand-in's own, for com.sina.openapi.UsersAPI): the
	 * handed-over account's user when asked for its uid with the last sign-in's token, otherwise
	 * null.
	 */
	public static synchronized String showUser(long userId, String token) {
		if (issuedToken == null || !issuedToken.equals(token) || !uid.equals(String.valueOf(userId))) {
			return null;
		}
		try {
			return new JSONObject().put("id", userId).put("idstr", uid)
					.put("screen_name", screenName).put("profile_image_url", profileImageUrl)
					.put("gender", gender).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
