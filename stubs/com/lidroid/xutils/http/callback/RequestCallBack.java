/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: told on the main thread
 * how a request sent with HttpUtils.send ended.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
