/*
 * Reads access_token and openid from the Weixin token response and passes them with the context to
 * requestWeixinUserInfo. A JSON error shows a failure toast. HTTP failures reach an empty
 * onFailure and do nothing.
 */
package com.meltalin.fame.activity.account;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class WeixinTokenCallback extends RequestCallBack<String> {

	final LoginActivity activity;

	final Context context;

	WeixinTokenCallback(LoginActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			// 通过json串获取access_token和openid
			JSONObject object = new JSONObject(responseInfo.result);
			String access_token = object.getString("access_token");
			String openid = object.getString("openid");


			// The openid is written to the error log before the user info is requested.
			Log.e("======weixin=====","openid"+openid);

			if (access_token != null) {
				//请求得到用户信息
				activity.requestWeixinUserInfo(context,access_token, openid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "微信登录失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(HttpException e, String s) {

	}
}
