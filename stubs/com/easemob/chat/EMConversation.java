/*
 * Stand-in for the Easemob chat SDK: the messages exchanged with one user (or one system sender
 * such as "100"), oldest first, with the count of received messages not yet read. The newest
 * messages are held in memory (EMChatOptions.setNumberOfMessagesLoaded); every message is also
 * kept in the device's chat database, where loadMoreMsgFromDB reads older ones.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	final String username;
	final List<EMMessage> messages;
	int unreadMsgCount;

	EMConversation(String username, List<EMMessage> messages, int unreadMsgCount) {
		this.username = username;
		this.messages = messages;
		this.unreadMsgCount = unreadMsgCount;
	}

	/** Adds the message at the end (once) and stores it, or stores its changes if already here. */
	public synchronized void addMessage(EMMessage message) {
		if (!messages.contains(message)) {
			messages.add(message);
			if (message.unread) {
				unreadMsgCount++;
			}
		}
		EMChatManager.getInstance().storeMessage(username, message);
	}

	public synchronized EMMessage getMessage(int position) {
		return messages.get(position);
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/**
	 * Reads up to pageSize messages stored before startMsgId, oldest first, and puts those not yet
	 * in memory at the front of this conversation. The returned list is the caller's to change.
	 */
	public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		List<EMMessage> older = new ArrayList<EMMessage>();
		List<EMMessage> missing = new ArrayList<EMMessage>();
		for (EMMessage stored : EMChatManager.getInstance().loadMessages(username, startMsgId, pageSize)) {
			EMMessage message = findMessage(stored.msgId);
			if (message == null) {
				message = stored;
				missing.add(message);
			}
			older.add(message);
		}
		messages.addAll(0, missing);
		return older;
	}

	public synchronized int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	/** Marks every message of this conversation read. */
	public synchronized void resetUnsetMsgCount() {
		unreadMsgCount = 0;
		for (EMMessage message : messages) {
			message.unread = false;
		}
		EMChatManager.getInstance().markRead(username);
	}

	synchronized EMMessage findMessage(String msgId) {
		for (EMMessage message : messages) {
			if (message.msgId.equals(msgId)) {
				return message;
			}
		}
		return null;
	}
}
