/*
 * Receives the replies that the WX API hands back to the app. onCreate and onNewIntent both pass
 * their intent to the API's handleIntent, which then calls onResp here. A successful login reply
 * sends its code as a broadcast to the app's own package. Every reply ends with this page closed.
 */
package com.meltalin.fame.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调页：授权成功时把 code 广播给登录页，然后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest reply when the running activity is
		// reused instead of created again.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	/**
	 * Only a successful auth reply to the login request (state "com.meltalin.fame", set by
	 * WeixinLoginClickListener) goes on; a cancel or denial just closes this page.
	 */
	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
				&& "com.meltalin.fame".equals(((SendAuth.Resp) resp).state)) {
			Intent intent = new Intent("com.meltalin.fame.weixin");
			// Setting the package limits delivery of the broadcast to receivers inside this app.
			intent.setPackage(getPackageName());
			intent.putExtra("code", ((SendAuth.Resp) resp).token);
			sendBroadcast(intent);
		}
		finish();
	}

}
