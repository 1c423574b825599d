/*
 * Signs a user in either by phone and password or through QQ, Weixin or Weibo. The social flows
 * gather a token, openid, nickname, avatar and gender into the fields below, and thirdPartyLogin
 * sends such an identity to the server. Weixin's authorisation code arrives by broadcast at
 * WeixinCodeReceiver and is then exchanged over HTTP, first for a token and then for user info.
 * Weibo's WeiboAuthListener keeps the token and queries the user. initSdks runs before the buttons
 * get their listeners, so the SDK objects exist by the first tap.
 */
package com.meltalin.fame.activity.account;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meltalin.fame.R;
import com.meltalin.fame.api.AccountApi;
import com.meltalin.fame.api.AccountManager;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.util.LoadingUtils;
import com.sina.openapi.UsersAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 登录：手机号+密码，或QQ、微信、微博授权
 */
public class LoginActivity extends BaseActivity {

	EditText phoneInput;
	EditText passwordInput;

	IWXAPI wxApi;
	Tencent tencentApi;
	IUiListener qqAuthListener = new QqTokenJsonListener(this);
	SsoHandler ssoHandler;
	Oauth2AccessToken weiboToken;

	// 第三方授权得到的值
	String accessToken;
	String openId;
	String nickname;
	String avatarUrl;
	String gender;

	// 微信授权回来的 code 由 WXEntryActivity 广播过来
	private WeixinCodeReceiver weixinCodeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initSdks();

		phoneInput = findView(R.id.phone_num);
		passwordInput = findView(R.id.password);
		// The last phone that logged in, else the last one registered.
		String phone = AccountManager.getLoginPhone(this);
		if (TextUtils.isEmpty(phone)) {
			phone = AccountManager.getRegisterPhone(this);
		}
		// With no saved phone at all, the field keeps its layout default.
		if (!TextUtils.isEmpty(phone)) {
			phoneInput.setText(phone);
		}

		findView(R.id.back).setOnClickListener(new LoginCloseClickListener(this));
		findView(R.id.phone_clear).setOnClickListener(new ClearPhoneClickListener(this));
		findView(R.id.login).setOnClickListener(new LoginPhoneClickListener(this));
		findView(R.id.register).setOnClickListener(new LoginRegisterClickListener(this));
		findView(R.id.login_qq).setOnClickListener(new QqLoginClickListener(this));
		findView(R.id.login_weixin).setOnClickListener(new WeixinLoginClickListener(this));
		findView(R.id.login_sina).setOnClickListener(new WeiboLoginClickListener(this));
		findView(R.id.regulationsBtn).setOnClickListener(new LoginAgreementClickListener(this));
		findView(R.id.privacyBtn).setOnClickListener(new LoginServiceRuleClickListener(this));

		weixinCodeReceiver = new WeixinCodeReceiver(this);
		registerReceiver(weixinCodeReceiver, new IntentFilter("com.meltalin.fame.weixin"));
	}

	private void initSdks() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		wxApi.registerApp("YOUR_WX_APP_ID");
		AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example/",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// The SsoHandler carries the app key, redirect address and permission scope that Weibo
		// authorisation is requested with.
		ssoHandler = new SsoHandler(this, authInfo);
		tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate. Unregistering before super.onDestroy keeps a
		// late code broadcast from reaching a screen that is being torn down.
		unregisterReceiver(weixinCodeReceiver);
		super.onDestroy();
	}

	/**
	 * 取QQ用户信息，结果交给 QqUserInfoListener
	 */
	void loadQqUserInfo() {
		// Reads the token the Tencent instance holds after QQ authorisation, so this must only run
		// once that authorisation has completed.
		new UserInfo(this, tencentApi.getQQToken()).getUserInfo(new QqUserInfoListener(this));
	}

	/**
	 * 用微信授权 code 换 access_token 和 openid
	 */
	void requestWeixinToken(String code) {
		// The authorisation code is exchanged here for an access token and an openid, and
		// WeixinTokenCallback receives the response.
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID"
				+ "&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code";
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new WeixinTokenCallback(this, this));
	}

	/**
	 * 取微信用户信息
	 */
	void requestWeixinUserInfo(Context context, String accessToken, String openId) {
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken
				+ "&openid=" + openId;
		// The access token and the context are handed to the callback along with the user-info
		// response.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url,
				new WeixinUserInfoCallback(this, accessToken, context));
	}

	/**
	 * 用第三方账号登录服务器。The sex rides in loginBySocial's unionId slot, which is what gets
	 * saved and sent again when the token is refreshed.
	 */
	void thirdPartyLogin(String nick, String openId, String head, String sex, Context context,
			String token, String platform) {
		// Closes any loading indicator left open while the third-party profile was fetched, such
		// as the one the Weibo flow shows, before the server request starts.
		LoadingUtils.dismissLoading();
		AccountApi.loginBySocial(context, openId, token, nick, head, sex, platform, true,
				new LoginSuccessCallback(this));
	}

	/**
	 * QQ 授权回调：onComplete 的结果交给 onJsonResult
	 */
	abstract class QqLoginListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// The cast assumes the QQ SDK delivers a JSONObject; any other type throws
			// ClassCastException here.
			onJsonResult((JSONObject) response);
		}

		abstract void onJsonResult(JSONObject object);

		/**
		 * Errors and cancels do nothing, so only a completed authorisation moves the login
		 * forward.
		 */
		@Override
		public void onError(UiError uiError) {

		}

		@Override
		public void onCancel() {

		}
	}

	/**
	 * 微博授权回调：保存 token 后取用户信息，结果交给 WeiboRequestListener
	 */
	class WeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// Only the token string is kept in accessToken. The uid must be a decimal number, or
			// Long.parseLong throws before the user query is sent.
			weiboToken = Oauth2AccessToken.parseAccessToken(values);
			accessToken = weiboToken.getToken();
			LoadingUtils.showLoading(LoginActivity.this);
			new UsersAPI(LoginActivity.this, "YOUR_WEIBO_APP_KEY", weiboToken).show(
					Long.parseLong(weiboToken.getUid()), new WeiboRequestListener(LoginActivity.this));
		}

		@Override
		public void onWeiboException(WeiboException e) {

		}

		@Override
		public void onCancel() {

		}
	}

}
