/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves. The app's handle on
 * Weibo sharing. Plain: there is no Weibo app, so shares go the web way, which signs in first: it
 * answers done (with a token) for the account handed over to SsoHandler, and cancelled without
 * one. No network.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {

	boolean registerApp();

	boolean isWeiboAppInstalled();

	/** Shares through the Weibo app. */
	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

	/** Shares through the web, which signs in first; listener hears the outcome. */
	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request,
			AuthInfo authInfo, String token, WeiboAuthListener listener);
}
