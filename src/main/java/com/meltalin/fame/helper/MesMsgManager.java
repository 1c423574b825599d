/*
 * Central helper for the chat SDK: a lazily created singleton that sets up the SDK in the main
 * process, logs in (registering first when needed), watches for the account being used on another
 * device and builds the recent contact list. Notification, private, VIP and numbered flags live in
 * one private SharedPreferences file that small accessors read and write. The constructor fills
 * the static context field, which the connection listener and the notification click handler read,
 * so getInstance must run before either is used. The conflictLogout flag is shared with the login,
 * blacklist and dialog helpers.
 */
package com.meltalin.fame.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.TextMessageBody;
import com.meltalin.fame.MesApplication;
import com.meltalin.fame.R;
import com.meltalin.fame.api.AccountManager;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.activity.HomeActivity;
import com.meltalin.fame.data.MesContact;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.util.AppContextUtil;
import com.meltalin.fame.view.PromptDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class MesMsgManager {

	private final String tag = "MesMsgManager";
	private final boolean debugMode = false;
	/**
	 * Created on the first getInstance call; its constructor also sets the static context below.
	 */
	private static MesMsgManager instance2;
	/**
	 * Application context set by the private constructor; it is null until getInstance has run
	 * once.
	 */
	public static Context instance;

	private MesMsgManager() {
		instance = MesApplication.appContext;
		// Every preference accessor in this class reads or writes this one file.
		prefs = instance.getSharedPreferences("mes_message", Context.MODE_PRIVATE);
	}

	public static MesMsgManager getInstance() {
		if (instance2 == null) {
			instance2 = new MesMsgManager();
		}
		return instance2;
	}

	/**
	 * 初始化
	 */
	public void init2(Context context) {
		// SDK setup runs only when the current process name matches the package name, that is, in
		// the app's main process; any other process, or a null name, returns early.
		String currentProcessName = AppContextUtil.getCurrentProcessName(MesApplication.appContext);
		String packageName = context.getPackageName();
		// 避免被多次初始化
		if (currentProcessName == null || !currentProcessName.equalsIgnoreCase(packageName)) {
			return;
		}

		EMChat.getInstance().init(context);
		EMChat.getInstance().setDebugMode(debugMode);
		EMChat.getInstance().setAutoLogin(true);

		// buildChatOptions changes the options object the SDK already holds and returns it, rather
		// than creating a new one.
		EMChatManager.getInstance().setChatOptions(buildChatOptions());
		// 注册连接监听
		ConnectionListener connectionListener = new ConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
	}

	private EMChatOptions buildChatOptions() {
		EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();

		chatOptions.setNumberOfMessagesLoaded(200);
		chatOptions.setUseRoster(true);
		chatOptions.setNotifyBySoundAndVibrate(true);
		chatOptions.setNoticeBySound(true);
		chatOptions.setNoticedByVibrate(true);
		chatOptions.setUseSpeaker(true);
		// Background notifications follow the stored preference, which defaults to enabled.
		chatOptions.setShowNotificationInBackgroud(isNotificationEnabled());

		chatOptions.setNotifyText(new NotificationTextProvider());
		chatOptions.setOnNotificationClickListener(new NotificationClickHandler(this));

		return chatOptions;
	}

	

	/**
	 * 登陆即时消息服务器
	 */
	public void login2(String username, String password) {
		// The callback keeps the credentials so that an error can fall through to
		// registerAndLogin.
		EMChatManager.getInstance().login(username, password, new LoginCallback(this, username, password));
	}

	/**
	 * 注册并登陆
	 */
	public void registerAndLogin(final String username, final String password) {
		// Registration runs on a new thread; RegisterTask logs in only after the account is
		// created.
		new Thread(new RegisterTask(this, username, password)).start();
	}

	/**
	 * 退出登录
	 */
	public void logout2() {
		// A logout failure is logged and otherwise ignored.
		try {
			EMChatManager.getInstance().logout();
		} catch (Exception e) {
			Log.e(tag, "退出环信失败");
			e.printStackTrace();
		}
	}

	/**
	 * The connection listener sets this on disconnect code -1014; the blacklist sync after login
	 * and the conflict dialog button clear it.
	 */
	boolean conflictLogout = false;

	public boolean isConflicted() {
		return conflictLogout;
	}

	public void showConflictDialog(final Context dialogActivityContext) {
		// Shows nothing when the activity is already finishing; the context must be an Activity,
		// or the cast throws ClassCastException.
		if (!((Activity) dialogActivityContext).isFinishing()) {

			PromptDialog dialog = new PromptDialog(dialogActivityContext, null, "同一账号已在其他设备登陆");
			dialog.setCancelVisible(false);
			dialog.setSureText("确定");
			dialog.setSureListener(new ConflictDialogClickListener(this, dialog, dialogActivityContext));
			// Outside taps and all keys are blocked, so the confirm button is the only way to
			// close the dialog.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new KeyBlockListener(this));
			dialog.show();
		}
	}

	private SharedPreferences prefs;

	// 是否允许接收消息提醒
	public boolean isNotificationEnabled() {
		// A missing key counts as enabled.
		return prefs.getBoolean("message_notification", true);
	}

	public void setNotificationEnabled(boolean notEnabled) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("message_notification", notEnabled);
		editor.commit();
		// Also applies the value to the SDK's current options, not only to the stored preference.
		EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(notEnabled);
	}

	/**
	 * 获得消息联系人，当前仅需要获得最近联系人
	 */
	public ArrayList<MesContact> getContacts() {
		ArrayList<MesContact> contacts = new ArrayList<MesContact>();
		// The fixed entries come first, unsorted, followed by the conversation contacts sorted
		// newest first.
		contacts.addAll(loadSpecialContacts());
		contacts.addAll(loadConversationContacts());
		return contacts;
	}

	private void sortContacts(List<MesContact> contacts) {
		Collections.sort(contacts, new ContactComparator(this));
	}

	private List<MesContact> loadConversationContacts() {
		List<MesContact> lt = new ArrayList<MesContact>();
		try {

			Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
			Set<String> keys = conversations.keySet();
			for (String uid : keys) {
				// Conversations 100, 101 and 102 are left out here; 100 and 101 appear instead as
				// fixed entries from loadSpecialContacts.
				if ("100".equals(uid) || "101".equals(uid) || "102".equals(uid)) {
					continue;
				}
				// Only numeric ids above 110 are listed. A non-numeric key is skipped.
				if (isListedId(uid)) {
					MesUser user = MesUser.load(Long.valueOf(uid));

					MesContact gm = new MesContact();
					EMConversation conv = conversations.get(uid);
					// Conversations with no last message are dropped, so an empty chat never
					// shows.
					if (conv.getLastMessage() == null) {
						continue;
					}
					EMMessage lastMsg = conv.getLastMessage();
					gm.uid = Long.valueOf(uid);
					gm.message = lastMsg;
					gm.unreadMsgCount = conv.getUnreadMsgCount();

					// Without a cached profile, the contact is listed with only its id, message
					// and unread count, and a server fetch starts with a null callback, so name
					// and avatar appear only on a later load.
					if (user != null) {
						gm.header = user.getHead();
						gm.userNick = user.getNickName();
						gm.authStatus = user.getAuthStatus();
						gm.role = user.getUserRole();
					} else {
						UserApi.fetchUserInfo(MesApplication.appContext, Long.valueOf(uid), null);
					}

					lt.add(gm);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		sortContacts(lt);
		return lt;
	}

	/**
	 * For example, "111" gives true, while "110" and "abc" both give false.
	 */
	private boolean isListedId(String uid) {
		try {
			return Long.parseLong(uid) > 110;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private ArrayList<MesContact> loadSpecialContacts() {
		ArrayList<MesContact> contacts = new ArrayList<MesContact>();
		// The first two entries carry only the unread counts of conversations 100 and 101; the
		// third is a MesContact left with its default fields.
		contacts.add(createConversationContact("100"));
		contacts.add(createConversationContact("101"));
		contacts.add(new MesContact());
		return contacts;
	}

	private MesContact createConversationContact(String id) {
		MesContact gm = new MesContact();
		try {
			EMConversation conv = EMChatManager.getInstance().getConversation(id);
			if (conv == null) {
				// A missing conversation counts as zero unread; an exception leaves the field at
				// its default.
				gm.unreadMsgCount = 0;
			} else {
				gm.unreadMsgCount = conv.getUnreadMsgCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gm;
	}

	/**
	 * 本地没有发送者资料时从服务器获取
	 */
	public static void ensureUserLoaded(EMMessage message) {
		// Senders 100 and 101 return early; any other sender id must be numeric, or Long.valueOf
		// throws NumberFormatException.
		String messageFrom = message.getFrom();
		if (messageFrom.equals("100") || messageFrom.equals("101")) {
			return;
		}
		Long currentUid = Long.valueOf(messageFrom);
		MesUser entity = MesUser.load(currentUid);
		if (entity == null) {
			UserApi.fetchUserInfo(MesApplication.appContext, currentUid, null);
		}
	}

	public void setPrivate(long uid) {
		SharedPreferences.Editor editor = prefs.edit();
		// The key joins the other user's id with the signed-in user's id, so the flag is kept per
		// account; for example, uid 7 and user 3 give "7_private_3".
		editor.putBoolean(uid + "_private_" + new UserPrefs(instance).getUserId(), true);
		editor.commit();
	}

	public boolean isPrivate(long uid) {
		return prefs.getBoolean(uid + "_private_" + new UserPrefs(instance).getUserId(), false);
	}

	/**
	 * Numbered flags share the file with the named keys; index 5 is stored under key "5".
	 */
	public void setFlag(int idx, boolean val) {
		setFlagByKey(String.valueOf(idx), val);
	}

	public void setFlagByKey(String key, boolean val) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, val);
		editor.commit();
	}

	public boolean isFlag(int idx) {
		// Flags that were never set read as false.
		return prefs.getBoolean(String.valueOf(idx), false);
	}

	/**
	 * 设置vip特权标志
	 */
	public void setVip(boolean vip) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("setting_vip", vip);
		editor.commit();
	}

	public boolean isVip() {
		// Reads as true when it was never set.
		return prefs.getBoolean("setting_vip", true);
	}

	/**
	 * 连接监听listener
	 * 
	 */
	public class ConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
			Log.e(tag, "EMConnectionListener-连接聊天服务器成功！");
		}

		@Override
		public void onDisconnected(int error) {
			// Only disconnect code -1014 is handled: it marks the conflict, clears local account
			// data and opens HomeActivity with the conflict extra. Other codes are ignored.
			if (error == -1014) {
				Log.e(tag, "EMConnectionListener-帐号在别处登录！");
				conflictLogout = true;
				AccountManager.clearLocalData(instance);
				Intent intent = new Intent(instance, HomeActivity.class);
				// NEW_TASK is needed because the activity is started from the application context,
				// not from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("conflict", true);
				instance.startActivity(intent);
			}

		}
	}

	/**
	 * 自定义通知栏提示内容
	 * 
	 */

	private class NotificationTextProvider implements OnMessageNotifyListener {

		@Override
		public String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum) {
			// The sender name comes from a message attribute and is empty when absent; the body is
			// cast to TextMessageBody, so a text body is assumed.
			String fromUserName = message.getStringAttribute("fromUserName", "");
			if (TextUtils.isEmpty(fromUserName)) {
				return ((TextMessageBody) message.getBody()).getMessage();
			} else {
				return fromUserName + "：" + ((TextMessageBody) message.getBody()).getMessage();
			}
		}

		@Override
		public String onNewMessageNotify(EMMessage message) {
			String fromUserName = message.getStringAttribute("fromUserName", "");
			if (TextUtils.isEmpty(fromUserName)) {
				return ((TextMessageBody) message.getBody()).getMessage();
			} else if (fromUserName.equals("101")) {
				return ((TextMessageBody) message.getBody()).getMessage();
			} else {
				return fromUserName + "：" + ((TextMessageBody) message.getBody()).getMessage();
			}
		}

		@Override
		public int onSetSmallIcon(EMMessage message) {
			return R.drawable.icon;
		}

		@Override
		public String onSetNotificationTitle(EMMessage message) {
			return "Fame";
		}

	}

}
