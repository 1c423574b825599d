/*
 * Stand-in for the Easemob chat SDK: one chat message. It has a text body, string or int
 * attributes, a sender and receiver, a time, its direction and its send status. EMChatManager
 * keeps it in the device's chat database.
 */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

	/** The app sends only text messages; pictures, voice and video travel as attributes. */
	public enum Type {
		TXT
	}

	public enum ChatType {
		Chat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	/** CREATE: made but not sent yet. */
	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	public Direct direct;
	public Status status = Status.CREATE;

	String msgId;
	String from;
	String to;
	long msgTime;
	ChatType chatType = ChatType.Chat;
	TextMessageBody body;
	/** A received message stays unread until its conversation's unread count is reset. */
	boolean unread;
	final Map<String, Object> attributes = new HashMap<String, Object>();

	EMMessage(Direct direct) {
		this.direct = direct;
		this.msgId = UUID.randomUUID().toString();
		this.msgTime = System.currentTimeMillis();
	}

	/** A message from the logged-in user; setReceipt names who it goes to. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(Direct.SEND);
		message.from = EMChatManager.getInstance().currentUser;
		return message;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void addBody(TextMessageBody body) {
		this.body = body;
	}

	public TextMessageBody getBody() {
		return body;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, int value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key, String defaultValue) {
		Object value = attributes.get(key);
		return value == null ? defaultValue : String.valueOf(value);
	}

	public int getIntAttribute(String key, int defaultValue) {
		Object value = attributes.get(key);
		return value instanceof Number ? ((Number) value).intValue() : defaultValue;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
