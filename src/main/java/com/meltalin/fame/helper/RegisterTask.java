/*
 * Runs off the main thread to create a chat account and, if that succeeds, logs in through the
 * manager with the same credentials.
 */
package com.meltalin.fame.helper;

import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

class RegisterTask implements Runnable {

	final MesMsgManager manager;
	final String username;
	final String password;

	RegisterTask(MesMsgManager manager, String username, String password) {
		this.manager = manager;
		this.username = username;
		this.password = password;
	}

	@Override
	public void run() {
		try {
			EMChatManager.getInstance().createAccountOnServer(username, password);
			manager.login2(username, password);// 登录聊天服务器
		} catch (EaseMobException e) {

			// Registration failures are only logged, by error code; no retry or login is attempted
			// afterwards.
			int errorCode = e.getErrorCode();
			if (errorCode == -1001) {
				Log.e("MesMsgManager", "注册：网络异常，请检查网络！");
			} else if (errorCode == -1015) {
				Log.e("MesMsgManager", "用户已存在！");
			} else if (errorCode == -1021) {
				Log.e("MesMsgManager", "注册失败，无权限！");
			} else {
				Log.e("MesMsgManager", "注册失败: " + e.getMessage());
			}
		}
	}

}
