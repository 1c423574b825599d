/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry serves.
 * Plain: there is no WeChat app and no WeChat server. Whoever runs the app (its start command or a
 * test) hands over the WeChat account beforehand with handOverAccount; a sign-in then answers for
 * that account, and as a user who cancels when none was handed over. A share answers done with an
 * account and cancelled without one. The answers of WeChat's server to the sign-in's follow-up
 * requests (sns/oauth2/access_token and sns/userinfo, sent through the xUtils stand-in) come from
 * serverAnswer, for the same account. The WeChat app counts as installed unless whoever runs the
 * app says otherwise (setAppInstalled). No network.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class WXAPIFactory {

	private static final String TAG = "WXAPIFactory";

	private static final String EXTRA_TYPE = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
	private static final String EXTRA_TOKEN = "_wxapi_sendauth_resp_token";
	private static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";
	private static final int TYPE_SENDAUTH = 1;
	private static final int TYPE_SENDMESSAGE = 2;

	private static String openId;
	private static String nickname;
	private static String headImgUrl;
	private static int sex;
	private static boolean appInstalled = true;
	/** The code of the last sign-in, until traded for a token, and the token it was traded for. */
	private static String issuedCode;
	private static String issuedToken;

	/**
	 * The WeChat account that sign-ins answer for until another is handed over; sex is WeChat's
	 * 1 (male) or 2 (female).
	 */
	public static synchronized void handOverAccount(String openId, String nickname,
			String headImgUrl, int sex) {
		WXAPIFactory.openId = openId;
		WXAPIFactory.nickname = nickname;
		WXAPIFactory.headImgUrl = headImgUrl;
		WXAPIFactory.sex = sex;
		issuedCode = null;
		issuedToken = null;
	}

	/** Whether the WeChat app is on the device, as isWXAppInstalled answers. */
	public static synchronized void setAppInstalled(boolean installed) {
		appInstalled = installed;
	}

	/** No account from now on: sign-ins and shares are cancelled. */
	public static synchronized void clearHandedAccount() {
		handOverAccount(null, null, null, 0);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(context);
	}

	/**
	 * What WeChat's server answers to a GET of url: the access token for a code that a sign-in
	 * issued, or the account's user info for that token; WeChat's error reply for a wrong code or
	 * token. Null for any other url, which no server here answers.
	 */
	public static synchronized String serverAnswer(String url) {
		Uri uri = Uri.parse(url);
		String path = uri.getPath();
		try {
			if (path != null && path.endsWith("/sns/oauth2/access_token")) {
				String code = uri.getQueryParameter("code");
				if (issuedCode == null || !issuedCode.equals(code)) {
					return error(40029, "invalid code");
				}
				issuedCode = null;
				issuedToken = UUID.randomUUID().toString();
				return new JSONObject().put("access_token", issuedToken).put("expires_in", 7200)
						.put("refresh_token", UUID.randomUUID().toString()).put("openid", openId)
						.put("scope", "snsapi_userinfo").toString();
			}
			if (path != null && path.endsWith("/sns/userinfo")) {
				if (issuedToken == null || !issuedToken.equals(uri.getQueryParameter("access_token"))
						|| !openId.equals(uri.getQueryParameter("openid"))) {
					return error(40001, "invalid credential");
				}
				return new JSONObject().put("openid", openId).put("nickname", nickname)
						.put("sex", sex).put("headimgurl", headImgUrl).toString();
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return null;
	}

	private static String error(int code, String message) throws JSONException {
		return new JSONObject().put("errcode", code).put("errmsg", message).toString();
	}

	/** A new sign-in code for the handed-over account, or null when there is none. */
	private static synchronized String issueCode() {
		if (openId == null) {
			return null;
		}
		issuedCode = UUID.randomUUID().toString();
		issuedToken = null;
		return issuedCode;
	}

	private static synchronized boolean hasAccount() {
		return openId != null;
	}

	private static class StandInApi implements IWXAPI {

		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			synchronized (WXAPIFactory.class) {
				return appInstalled;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Intent answer = new Intent();
			answer.putExtra(EXTRA_TRANSACTION, req.transaction);
			if (req instanceof SendAuth.Req) {
				String code = issueCode();
				answer.putExtra(EXTRA_TYPE, TYPE_SENDAUTH);
				answer.putExtra(EXTRA_ERR_CODE, code != null ? BaseResp.ErrCode.ERR_OK
						: BaseResp.ErrCode.ERR_USER_CANCEL);
				answer.putExtra(EXTRA_TOKEN, code);
				answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
			} else if (req instanceof SendMessageToWX.Req) {
				answer.putExtra(EXTRA_TYPE, TYPE_SENDMESSAGE);
				answer.putExtra(EXTRA_ERR_CODE, hasAccount() ? BaseResp.ErrCode.ERR_OK
						: BaseResp.ErrCode.ERR_USER_CANCEL);
			} else {
				return false;
			}
			// WeChat answers through the app's <package>.wxapi.WXEntryActivity.
			answer.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
			if (!(context instanceof Activity)) {
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try {
				context.startActivity(answer);
			} catch (ActivityNotFoundException e) {
				Log.w(TAG, "no wxapi.WXEntryActivity to answer to", e);
			}
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			BaseResp resp;
			switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
			case TYPE_SENDAUTH:
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.token = intent.getStringExtra(EXTRA_TOKEN);
				auth.state = intent.getStringExtra(EXTRA_STATE);
				resp = auth;
				break;
			case TYPE_SENDMESSAGE:
				resp = new SendMessageToWX.Resp();
				break;
			default:
				return false;
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
