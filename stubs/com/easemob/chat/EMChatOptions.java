/*
 * Stand-in for the Easemob chat SDK: the chat settings. EMChatManager reads them: how many recent
 * messages of a conversation are loaded at login, whether and how a message that arrives while
 * the app is in the background is notified, and the speaker setting for voice messages.
 */
package com.easemob.chat;

public class EMChatOptions {

	int numberOfMessagesLoaded = 20;
	boolean useRoster;
	boolean notifyBySoundAndVibrate = true;
	boolean noticeBySound = true;
	boolean noticedByVibrate = true;
	boolean useSpeaker = true;
	boolean showNotificationInBackground = true;
	OnMessageNotifyListener notifyText;
	OnNotificationClickListener onNotificationClickListener;

	public void setNumberOfMessagesLoaded(int number) {
		numberOfMessagesLoaded = number;
	}

	/** Kept only: there is no roster (contact list) on this stand-in's server. */
	public void setUseRoster(boolean useRoster) {
		this.useRoster = useRoster;
	}

	public void setNotifyBySoundAndVibrate(boolean notify) {
		notifyBySoundAndVibrate = notify;
	}

	public void setNoticeBySound(boolean sound) {
		noticeBySound = sound;
	}

	public void setNoticedByVibrate(boolean vibrate) {
		noticedByVibrate = vibrate;
	}

	public void setUseSpeaker(boolean useSpeaker) {
		this.useSpeaker = useSpeaker;
	}

	public boolean getUseSpeaker() {
		return useSpeaker;
	}

	public void setShowNotificationInBackgroud(boolean show) {
		showNotificationInBackground = show;
	}

	public void setNotifyText(OnMessageNotifyListener listener) {
		notifyText = listener;
	}

	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		onNotificationClickListener = listener;
	}
}
