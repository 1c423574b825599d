/*
 * Stand-in for the Easemob chat SDK: lets the app word the notification that a new message shows
 * while the app is in the background (see EMChatManager.receiveMessage).
 */
package com.easemob.chat;

public interface OnMessageNotifyListener {

	/** The notification's text; fromUsersNum senders have messageNum unread messages in all. */
	String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum);

	/** The ticker shown when the message arrives. */
	String onNewMessageNotify(EMMessage message);

	int onSetSmallIcon(EMMessage message);

	String onSetNotificationTitle(EMMessage message);
}
