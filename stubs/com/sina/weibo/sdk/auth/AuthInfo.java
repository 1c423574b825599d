/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves.
 * The app's key, redirect address and scope for a sign-in. Plain: nothing reads them.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
