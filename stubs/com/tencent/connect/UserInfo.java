/*
 * Stand-in for the QQ open SDK's UserInfo (com.tencent.connect), which no registry serves: asks
 * for the signed-in user's profile. Plain: QQ's server can't be reached, so the answer comes from
 * the account handed over to the Tencent stand-in, for the token its last sign-in issued; any
 * other token gets an error. No network.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/** The profile (nickname, figureurl_1, gender) goes to listener later, on the main thread. */
	public void getUserInfo(final IUiListener listener) {
		final JSONObject info = Tencent.userInfoFor(token);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (info != null) {
					listener.onComplete(info);
				} else {
					listener.onError(new UiError(100030, "invalid token", null));
				}
			}
		});
	}
}
