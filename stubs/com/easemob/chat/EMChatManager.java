/*
 * Stand-in for the Easemob chat SDK's chat manager, with no network. The chat server is not
 * rebuilt: accounts, the logged-in user's conversations with their messages in order, unread
 * counts and black list are kept on the device in a small SQLite database ("easemob_chat.db"),
 * and the logged-in user in the "easemob_chat" preferences so that auto login can resume it.
 * Login succeeds for an account created on this device (createAccountOnServer), or reports -1005
 * for an unknown user. Sending records the message in its conversation and reports its status
 * through the callback. receiveMessage plays the server's part for a message from another user:
 * it is stored as received and unread, announced by an ordered broadcast on
 * getNewMessageBroadcastAction() with the extras "msgid" and "from", and notified while the app
 * is in the background; messages from the app's system senders ("100" notifications, "101" comment
 * notices, "102" menu tips) come the same way, with the attributes their rows read (pushType,
 * focusUserId, role, fromUserShowPic, fromUserId, subMsg). loginOnOtherDevice plays the server
 * ending the session because the account logged in on another device (-1014).
 */
package com.easemob.chat;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	/** Not logged in (the app reads -1001 as a network error). */
	static final int ERROR_NOT_LOGGED_IN = -1001;
	static final int ERROR_USER_NOT_FOUND = -1005;
	static final int ERROR_INVALID_PASSWORD = -1006;
	static final int ERROR_USER_ALREADY_EXISTS = -1015;
	/** The account logged in on another device: this device's session ends. */
	static final int ERROR_CONFLICT = -1014;

	private static final int NOTIFICATION_ID = 1;

	private static EMChatManager instance;

	private Context context;
	private SharedPreferences prefs;
	SQLiteDatabase db;
	/** The logged-in user, or null. */
	String currentUser;
	private EMChatOptions chatOptions = new EMChatOptions();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	/** Activities of the app between onStart and onStop; 0 means the app is in the background. */
	private int startedActivities;

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	void init(Context context) {
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences("easemob_chat", Context.MODE_PRIVATE);
		db = new SQLiteOpenHelper(this.context, "easemob_chat.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE accounts (username TEXT PRIMARY KEY, password TEXT, nick TEXT)");
				db.execSQL("CREATE TABLE messages (seq INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT,"
						+ " conversation TEXT, msgid TEXT UNIQUE, sender TEXT, receiver TEXT, time INTEGER,"
						+ " direct TEXT, status TEXT, chattype TEXT, body TEXT, attributes TEXT, unread INTEGER)");
				db.execSQL("CREATE TABLE blacklist (owner TEXT, username TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		((Application) this.context).registerActivityLifecycleCallbacks(new ActivityCounter());
	}

	public void setChatOptions(EMChatOptions options) {
		chatOptions = options;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	/** Creates the account on this device; -1015 if it exists already. */
	public void createAccountOnServer(String username, String password) throws EaseMobException {
		if (DatabaseUtils.queryNumEntries(db, "accounts", "username = ?", new String[] { username }) > 0) {
			throw new EaseMobException(ERROR_USER_ALREADY_EXISTS, "user already exists: " + username);
		}
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("password", password);
		db.insert("accounts", null, values);
	}

	/** Answers at once: -1005 for an account never created, -1006 for a wrong password. */
	public void login(String username, String password, EMCallBack callback) {
		Cursor cursor = db.rawQuery("SELECT password FROM accounts WHERE username = ?", new String[] { username });
		String stored = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		if (stored == null) {
			callback.onError(ERROR_USER_NOT_FOUND, "user not found: " + username);
		} else if (!stored.equals(password)) {
			callback.onError(ERROR_INVALID_PASSWORD, "invalid password");
		} else {
			prefs.edit().putString("user", username).commit();
			startSession(username);
			for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
				listener.onConnected();
			}
			callback.onSuccess();
		}
	}

	public void logout() {
		prefs.edit().remove("user").commit();
		currentUser = null;
		conversations.clear();
	}

	/** Logs in again the user stored by the last login, if any (auto login). */
	void resumeSession() {
		String user = prefs.getString("user", null);
		if (user != null) {
			startSession(user);
		}
	}

	/** Loads the user's conversations, each with its newest messages and its unread count. */
	private synchronized void startSession(String username) {
		currentUser = username;
		conversations.clear();
		Cursor cursor = db.rawQuery("SELECT DISTINCT conversation FROM messages WHERE owner = ?",
				new String[] { username });
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			int unread = (int) DatabaseUtils.queryNumEntries(db, "messages",
					"owner = ? AND conversation = ? AND unread = 1", new String[] { username, name });
			conversations.put(name,
					new EMConversation(name, loadMessages(name, "", chatOptions.numberOfMessagesLoaded), unread));
		}
		cursor.close();
	}

	/** Stores the user's nickname with the account. */
	public void updateCurrentUserNick(String nick) {
		ContentValues values = new ContentValues();
		values.put("nick", nick);
		db.update("accounts", values, "username = ?", new String[] { owner() });
	}

	/** The conversation with username, made empty if there is none yet. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username, new ArrayList<EMMessage>(), 0);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/** A copy: the caller may walk it while messages arrive. */
	public Hashtable<String, EMConversation> getAllConversations() {
		return new Hashtable<String, EMConversation>(conversations);
	}

	/** A message held in memory, or null. */
	public EMMessage getMessage(String msgId) {
		for (EMConversation conversation : getAllConversations().values()) {
			EMMessage message = conversation.findMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	public String getNewMessageBroadcastAction() {
		return context.getPackageName() + ".chat.NEW_MESSAGE";
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : getAllConversations().values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * Records the message as sent in its conversation and calls back at once: the status is set
	 * (SUCCESS, or FAIL with -1001 when no user is logged in) before the callback runs.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (currentUser == null) {
			message.status = EMMessage.Status.FAIL;
			saveMessage(message);
			callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
		} else {
			message.status = EMMessage.Status.SUCCESS;
			saveMessage(message);
			callback.onSuccess();
		}
	}

	/** Adds the message to its conversation if it is not there, and stores it. */
	public void saveMessage(EMMessage message) {
		getConversation(conversationOf(message)).addMessage(message);
	}

	/** Stores the message's body, attributes and status as they are now. */
	public void updateMessageBody(EMMessage message) {
		storeMessage(conversationOf(message), message);
	}

	/** Deletes the conversation and all its messages from the device. */
	public boolean clearConversation(String username) {
		conversations.remove(username);
		db.delete("messages", "owner = ? AND conversation = ?", new String[] { owner(), username });
		return true;
	}

	/**
	 * Stands in for the chat server delivering a text message from another user to the logged-in
	 * user. attributes holds String or Integer values (e.g. "type", "pushType"). Returns the
	 * stored message, or null when no user is logged in or the sender is on the black list.
	 */
	public EMMessage receiveMessage(String from, String text, Map<String, Object> attributes) {
		if (currentUser == null || isBlackListed(from)) {
			return null;
		}
		EMMessage message = new EMMessage(EMMessage.Direct.RECEIVE);
		message.from = from;
		message.to = currentUser;
		message.status = EMMessage.Status.SUCCESS;
		message.unread = true;
		message.addBody(new TextMessageBody(text));
		message.attributes.putAll(attributes);
		getConversation(from).addMessage(message);

		Intent intent = new Intent(getNewMessageBroadcastAction());
		intent.setPackage(context.getPackageName());
		intent.putExtra("msgid", message.getMsgId());
		intent.putExtra("from", from);
		context.sendOrderedBroadcast(intent, null);
		if (startedActivities == 0 && chatOptions.showNotificationInBackground && chatOptions.notifyText != null) {
			showNotification(message);
		}
		return message;
	}

	/**
	 * Stands in for the chat server ending the session because the logged-in account logged in on
	 * another device: the user is logged out here and the connection listeners are told -1014.
	 */
	public void loginOnOtherDevice() {
		logout();
		for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
			listener.onDisconnected(ERROR_CONFLICT);
		}
	}

	/** Words the notification through the app's OnMessageNotifyListener; a tap opens its Intent. */
	private void showNotification(EMMessage message) {
		int senders = 0;
		int unread = 0;
		for (EMConversation conversation : getAllConversations().values()) {
			if (conversation.getUnreadMsgCount() > 0) {
				senders++;
				unread += conversation.getUnreadMsgCount();
			}
		}
		OnMessageNotifyListener text = chatOptions.notifyText;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("chat", "Chat", NotificationManager.IMPORTANCE_DEFAULT));
		Notification.Builder builder = new Notification.Builder(context, "chat")
				.setSmallIcon(text.onSetSmallIcon(message))
				.setContentTitle(text.onSetNotificationTitle(message))
				.setTicker(text.onNewMessageNotify(message))
				.setContentText(text.onLatestMessageNotify(message, senders, unread))
				.setAutoCancel(true);
		if (chatOptions.notifyBySoundAndVibrate) {
			builder.setDefaults((chatOptions.noticeBySound ? Notification.DEFAULT_SOUND : 0)
					| (chatOptions.noticedByVibrate ? Notification.DEFAULT_VIBRATE : 0));
		}
		if (chatOptions.onNotificationClickListener != null) {
			Intent click = chatOptions.onNotificationClickListener.onNotificationClick(message);
			builder.setContentIntent(PendingIntent.getActivity(context, 0, click,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	/* The device's chat database, used by EMConversation and EMContactManager. */

	/** The logged-in user, or "" before login. */
	String owner() {
		return currentUser == null ? "" : currentUser;
	}

	void checkLoggedIn() throws EaseMobException {
		if (currentUser == null) {
			throw new EaseMobException(ERROR_NOT_LOGGED_IN, "not logged in");
		}
	}

	private static String conversationOf(EMMessage message) {
		return message.direct == EMMessage.Direct.SEND ? message.to : message.from;
	}

	/** Updates the stored row of the message, or adds one at the end of the conversation. */
	void storeMessage(String conversation, EMMessage message) {
		ContentValues values = new ContentValues();
		values.put("owner", owner());
		values.put("conversation", conversation);
		values.put("msgid", message.msgId);
		values.put("sender", message.from);
		values.put("receiver", message.to);
		values.put("time", message.msgTime);
		values.put("direct", message.direct.name());
		values.put("status", message.status.name());
		values.put("chattype", message.chatType.name());
		values.put("body", message.body == null ? null : message.body.getMessage());
		values.put("attributes", new JSONObject(message.attributes).toString());
		values.put("unread", message.unread ? 1 : 0);
		if (db.update("messages", values, "msgid = ?", new String[] { message.msgId }) == 0) {
			db.insert("messages", null, values);
		}
	}

	/** Up to limit messages stored before beforeMsgId ("" for the newest), oldest first. */
	List<EMMessage> loadMessages(String conversation, String beforeMsgId, int limit) {
		List<EMMessage> messages = new ArrayList<EMMessage>();
		Cursor cursor = db.query("messages",
				new String[] { "msgid", "sender", "receiver", "time", "direct", "status", "chattype", "body",
						"attributes", "unread" },
				"owner = ? AND conversation = ? AND seq < IFNULL((SELECT seq FROM messages WHERE msgid = ?), "
						+ Long.MAX_VALUE + ")",
				new String[] { owner(), conversation, beforeMsgId }, null, null, "seq DESC", String.valueOf(limit));
		while (cursor.moveToNext()) {
			EMMessage message = new EMMessage(EMMessage.Direct.valueOf(cursor.getString(4)));
			message.msgId = cursor.getString(0);
			message.from = cursor.getString(1);
			message.to = cursor.getString(2);
			message.msgTime = cursor.getLong(3);
			message.status = EMMessage.Status.valueOf(cursor.getString(5));
			message.chatType = EMMessage.ChatType.valueOf(cursor.getString(6));
			message.body = cursor.isNull(7) ? null : new TextMessageBody(cursor.getString(7));
			message.unread = cursor.getInt(9) == 1;
			try {
				JSONObject attributes = new JSONObject(cursor.getString(8));
				for (Iterator<String> keys = attributes.keys(); keys.hasNext();) {
					String key = keys.next();
					message.attributes.put(key, attributes.get(key));
				}
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			messages.add(message);
		}
		cursor.close();
		Collections.reverse(messages);
		return messages;
	}

	void markRead(String conversation) {
		ContentValues values = new ContentValues();
		values.put("unread", 0);
		db.update("messages", values, "owner = ? AND conversation = ?", new String[] { owner(), conversation });
	}

	boolean isBlackListed(String username) {
		return DatabaseUtils.queryNumEntries(db, "blacklist", "owner = ? AND username = ?",
				new String[] { owner(), username }) > 0;
	}

	List<String> loadBlackList() {
		List<String> usernames = new ArrayList<String>();
		Cursor cursor = db.rawQuery("SELECT username FROM blacklist WHERE owner = ?", new String[] { owner() });
		while (cursor.moveToNext()) {
			usernames.add(cursor.getString(0));
		}
		cursor.close();
		return usernames;
	}

	private class ActivityCounter implements Application.ActivityLifecycleCallbacks {

		@Override
		public void onActivityStarted(Activity activity) {
			startedActivities++;
		}

		@Override
		public void onActivityStopped(Activity activity) {
			startedActivities--;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
