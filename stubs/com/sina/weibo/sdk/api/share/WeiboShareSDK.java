/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves. Makes the share
 * handle; see IWeiboShareAPI for what it answers. No network.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey,
			boolean needDownloadWeibo) {
		return new StandInShareApi();
	}

	private static class StandInShareApi implements IWeiboShareAPI {

		@Override
		public boolean registerApp() {
			return true;
		}

		/** No Weibo app here. */
		@Override
		public boolean isWeiboAppInstalled() {
			return false;
		}

		@Override
		public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
			return false;
		}

		@Override
		public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request,
				AuthInfo authInfo, String token, WeiboAuthListener listener) {
			Bundle values = SsoHandler.signIn();
			SsoHandler.answer(listener, values);
			return values != null;
		}
	}
}
