/*
 * Runs on a background thread after a chat login succeeds. It clears the manager's conflict flag
 * and copies the server's blacklist into the local contact store.
 */
package com.meltalin.fame.helper;

import com.easemob.chat.EMContactManager;

class BlackListSyncTask implements Runnable {

	final LoginCallback loginCallback;

	BlackListSyncTask(LoginCallback loginCallback) {
		this.loginCallback = loginCallback;
	}

	@Override
	public void run() {
		try {
			// 同步黑名单到内存
			loginCallback.manager.conflictLogout = false;
			EMContactManager instance = EMContactManager.getInstance();
			instance.saveBlackList(instance.getBlackListUsernamesFromServer());
		} catch (Exception e) {
		}
	}

}
