/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry serves. Its only
 * requests go to WeChat's server, which can't be reached here: they are answered by the WeChat
 * stand-in (WXAPIFactory.serverAnswer) for the account handed over to it. Any other request fails.
 * No network.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class HttpUtils {

	/** Sends the request; callBack hears the answer later, on the main thread. */
	@SuppressWarnings("unchecked")
	public <T> void send(HttpRequest.HttpMethod method, final String url,
			final RequestCallBack<T> callBack) {
		final String answer = WXAPIFactory.serverAnswer(url);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (answer != null) {
					callBack.onSuccess(new ResponseInfo<T>((T) answer));
				} else {
					callBack.onFailure(new HttpException("no network: " + url), "no network");
				}
			}
		});
	}
}
