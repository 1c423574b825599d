/*
 * Completes Weixin login from the user-info response. It reads the nickname, openid, avatar url
 * and numeric sex, and maps the sex to a label. The profile is then saved to UserPrefs and
 * thirdPartyLogin is called with source "weixin".
 */
package com.meltalin.fame.activity.account;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.util.LoadingUtils;

import org.json.JSONException;
import org.json.JSONObject;

class WeixinUserInfoCallback extends RequestCallBack<String> {

	final LoginActivity activity;

	/**
	 * Open id given when the request was made. It is the first argument to saveUser and the token
	 * argument to thirdPartyLogin.
	 */
	final String openId;

	final Context context;

	WeixinUserInfoCallback(LoginActivity activity, String openId, Context context) {
		this.activity = activity;
		this.openId = openId;
		this.context = context;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			//通过json串获取信息   1为男性，2为女性
			JSONObject object = new JSONObject(responseInfo.result);
			String nickname = object.getString("nickname");
			String openid = object.getString("openid");
			String profile_image_url = object.getString("headimgurl");

			// A sex of 1 gives 男 and 2 gives 女. Any other number, such as 0, leaves sex null when
			// it is saved and sent to login.
			int sexInt = object.getInt("sex");
			String sex=null;
			if(sexInt==1){
				//1  男
				sex="男";
			}else if(sexInt==2){
				//2 女
				sex="女";
			}
			Log.e("======weixin=====","screen_name="+nickname+",profile_image_url="+profile_image_url+",sex="+sexInt);

			// The openid read from the response fills the open id position in both the save and
			// login calls.
			new UserPrefs(activity).saveUser(openId,nickname, openid, profile_image_url, sex,"weixin");
			activity.thirdPartyLogin(nickname, openid, profile_image_url, sex,context,openId,"weixin");
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing key or a non-integer sex throws here. Nothing is saved, no login happens,
			// and a failure toast is shown.
			LoadingUtils.showToast(context, "登录失败,请稍后再试!");
		}
	}

	@Override
	public void onFailure(HttpException e, String s) {
		// An HTTP failure shows only a network-error toast.
		LoadingUtils.showToast(context, "网络异常,请稍后再试!");
	}
}
