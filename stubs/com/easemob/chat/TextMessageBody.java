/*
 * Stand-in for the Easemob chat SDK: the text of a message. The app sends every kind of message
 * (text, picture, voice, video) as text, with the rest in the message's attributes.
 */
package com.easemob.chat;

public class TextMessageBody {

	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
