/*
 * Stand-in for the QQ open SDK's Tencent (com.tencent.tauth), which no registry serves. Plain:
 * there is no QQ app and no QQ server. Whoever runs the app (its start command or a test) hands
 * over the QQ account beforehand with handOverAccount; a sign-in then answers for that account
 * with a new access token, and as a user who cancels when none was handed over. A share answers
 * done with an account (lastShare: what QQ was handed) and cancelled without one. Answers come
 * later, on the main thread. No network.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	/** QQ's access tokens last 90 days. */
	private static final long EXPIRES_IN = 7776000;

	private static String openId;
	private static String nickname;
	private static String figureUrl;
	private static String gender;
	/** The access token of the last sign-in. */
	private static String issuedToken;
	/** What the handed-over account last shared. */
	private static Bundle lastShare;

	private final QQToken qqToken = new QQToken();

	/**
	 * The QQ account that sign-ins answer for until another is handed over; gender as QQ gives it
	 * ("男" or "女"), figureUrl the avatar's address.
	 */
	public static synchronized void handOverAccount(String openId, String nickname,
			String figureUrl, String gender) {
		Tencent.openId = openId;
		Tencent.nickname = nickname;
		Tencent.figureUrl = figureUrl;
		Tencent.gender = gender;
		issuedToken = null;
		lastShare = null;
	}

	/** What QQ was last handed to share (title, targetUrl, imageUrl), or null. */
	public static synchronized Bundle lastShare() {
		return lastShare;
	}

	/** No account from now on: sign-ins and shares are cancelled. */
	public static synchronized void clearHandedAccount() {
		handOverAccount(null, null, null, null);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/**
	 * Signs in: listener gets {openid, access_token, expires_in} for the handed-over account, or
	 * onCancel without one.
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject answer;
		synchronized (Tencent.class) {
			if (openId == null) {
				answer = null;
			} else {
				issuedToken = UUID.randomUUID().toString();
				answer = json("ret", 0, "openid", openId, "access_token", issuedToken,
						"expires_in", EXPIRES_IN);
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (answer != null) {
					listener.onComplete(answer);
				} else {
					listener.onCancel();
				}
			}
		});
		return 0;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		qqToken.setAccessToken(accessToken);
	}

	public void setOpenId(String openId) {
		qqToken.setOpenId(openId);
	}

	public QQToken getQQToken() {
		return qqToken;
	}

	/** Shares: listener, if any, hears done with a handed-over account and cancelled without. */
	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		final boolean done;
		synchronized (Tencent.class) {
			done = openId != null;
			if (done) {
				lastShare = new Bundle(params);
			}
		}
		if (listener == null) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (done) {
					listener.onComplete(json("ret", 0));
				} else {
					listener.onCancel();
				}
			}
		});
	}

	/**
	 * What QQ's server answers to a user-info request with token (the stand-in's own, for
	 * com.tencent.connect.UserInfo): the handed-over account's profile when token holds its open
	 * id and the last sign-in's access token, otherwise null.
	 */
	public static synchronized JSONObject userInfoFor(QQToken token) {
		if (issuedToken == null || !issuedToken.equals(token.getAccessToken())
				|| !openId.equals(token.getOpenId())) {
			return null;
		}
		return json("ret", 0, "nickname", nickname, "figureurl_1", figureUrl, "gender", gender);
	}

	private static JSONObject json(Object... keysAndValues) {
		JSONObject object = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				object.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return object;
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
