/*
 * Receives the result of a chat server login. On success it starts the blacklist sync thread; on
 * error code -1005 it asks the manager to register and then log in with the same credentials.
 */
package com.meltalin.fame.helper;

import android.util.Log;

import com.easemob.EMCallBack;

class LoginCallback implements EMCallBack {

	final MesMsgManager manager;
	final String username;
	final String password;

	LoginCallback(MesMsgManager manager, String username, String password) {
		this.manager = manager;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSuccess() {
		Log.e("MesMsgManager", "登陆聊天服务器成功！");
		new Thread(new BlackListSyncTask(this)).start();
	}

	@Override
	public void onProgress(int progress, String status) {
	};

	@Override
	public void onError(final int code, final String message) {
		Log.e("MesMsgManager", "登陆聊天服务器失败！\tcode=" + code + "-message:" + message);
		if (code == -1005) {
			// 当前没有注册环信账号
			manager.registerAndLogin(username, password);
		}
	}

}
