/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry serves.
 * The app's handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/**
	 * Sends a sign-in or share request; WeChat answers by starting the app's
	 * wxapi.WXEntryActivity, which passes its intent to handleIntent.
	 */
	boolean sendReq(BaseReq req);

	/** Hands the answer carried by an intent from WeChat to handler.onResp. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
