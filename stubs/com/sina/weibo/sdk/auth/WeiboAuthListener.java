/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves.
 * Hears how a Weibo sign-in ended; onComplete's bundle holds uid, access_token and expires_in.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
