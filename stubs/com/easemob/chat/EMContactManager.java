/*
 * Stand-in for the Easemob chat SDK's contact manager: the logged-in user's black list, kept in
 * the device's chat database. Messages from a user on it are not delivered
 * (EMChatManager.receiveMessage). There is no server: its black list is the device's.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.List;

public class EMContactManager {

	private static EMContactManager instance;

	public static synchronized EMContactManager getInstance() {
		if (instance == null) {
			instance = new EMContactManager();
		}
		return instance;
	}

	/** both (also stop messages to the user) is not kept: the app always passes false. */
	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		EMChatManager manager = EMChatManager.getInstance();
		manager.checkLoggedIn();
		if (!manager.isBlackListed(username)) {
			manager.db.execSQL("INSERT INTO blacklist (owner, username) VALUES (?, ?)",
					new Object[] { manager.currentUser, username });
		}
	}

	public void deleteUserFromBlackList(String username) throws EaseMobException {
		EMChatManager manager = EMChatManager.getInstance();
		manager.checkLoggedIn();
		manager.db.delete("blacklist", "owner = ? AND username = ?", new String[] { manager.currentUser, username });
	}

	/** The logged-in user's black list as kept on the device (view.ReportDialog). */
	public List<String> getBlackListUsernames() {
		return EMChatManager.getInstance().loadBlackList();
	}

	public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
		EMChatManager manager = EMChatManager.getInstance();
		manager.checkLoggedIn();
		return manager.loadBlackList();
	}

	/** Replaces the logged-in user's black list. */
	public void saveBlackList(List<String> usernames) {
		EMChatManager manager = EMChatManager.getInstance();
		manager.db.delete("blacklist", "owner = ?", new String[] { manager.owner() });
		for (String username : usernames) {
			manager.db.execSQL("INSERT INTO blacklist (owner, username) VALUES (?, ?)",
					new Object[] { manager.owner(), username });
		}
	}
}
