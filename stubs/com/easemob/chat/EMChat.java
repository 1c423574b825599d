/*
 * Stand-in for the Easemob chat SDK's entry point: init opens the device's chat database (see
 * EMChatManager); with auto login on, the user who was logged in when the app last ran is
 * logged in again from the device.
 */
package com.easemob.chat;

import android.content.Context;

import com.easemob.util.EMLog;

public class EMChat {

	private static EMChat instance;

	public static synchronized EMChat getInstance() {
		if (instance == null) {
			instance = new EMChat();
		}
		return instance;
	}

	public void init(Context context) {
		EMChatManager.getInstance().init(context);
	}

	public void setDebugMode(boolean debugMode) {
		EMLog.debugMode = debugMode;
	}

	public void setAutoLogin(boolean autoLogin) {
		if (autoLogin) {
			EMChatManager.getInstance().resumeSession();
		}
	}
}
