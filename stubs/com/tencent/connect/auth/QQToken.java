/*
 * Stand-in for the QQ open SDK (com.tencent.connect.auth), which no registry serves: the signed-in
 * user's open id and access token, as set on Tencent.
 */
package com.tencent.connect.auth;

public class QQToken {

	private String openId;
	private String accessToken;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
