/*
 * Starts private chats and builds outgoing chat messages. startChat refuses a chat with oneself.
 * Otherwise it opens the chat screen directly when the peer is already marked private, or checks
 * membership first through VipCheckCallback. Every message kind is sent as an SDK text message:
 * the body carries the main payload and a "type" attribute names the kind. Extra fields such as
 * image size or media path travel as further attributes.
 */
package com.meltalin.fame.api;

import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.meltalin.fame.MesApplication;
import com.meltalin.fame.activity.chat.ChatPrivateDetailActivity;
import com.meltalin.fame.helper.MesMsgManager;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.data.MesUser;

import java.util.Calendar;
import java.util.Date;

public class ChatManager {
	private static ChatManager instance;
	private static Context appContext;

	public static ChatManager getInstance(Context context) {
		// Lazily created singleton with no synchronization; the stored context is replaced on
		// every call, so the last caller's context is the one kept.
		if (instance == null) instance = new ChatManager();
		appContext = context;
		return instance;
	}

    // 开始会话
	public static void startChat(Context context, long userId,
			String userHeadUrl, String userNickName) {
		// The current user id is read from preferences through the application context, not the
		// context passed in.
		long currUid = new UserPrefs(MesApplication.appContext).getUserId();
		if (userId == currUid) {
			ToastHelper.showToast(context, "不可以和自己聊天");
		} else {
            Boolean isPrivate = MesMsgManager.getInstance().isPrivate(userId);
            if (isPrivate) {
                openChatDetail(context,userId,userHeadUrl,userNickName);
            } else {
                // Opening the chat is left to VipCheckCallback, which gets the peer's id, avatar
                // and nickname so it can act once the membership reply arrives.
                UserApi.checkMember(context, userId, new VipCheckCallback(context,userId, userHeadUrl, userNickName));
            }
		}
	}

    // 开始会话
    public static void openChatDetail(Context context, long userId,
                                   String userHeadUrl, String userNickName) {
        Intent intent = new Intent();
        intent.setClass(context, ChatPrivateDetailActivity.class);
        intent.putExtra("receive_uid",userId);
        intent.putExtra("receive_head",userHeadUrl);
        intent.putExtra("receive_nick",userNickName);
           context.startActivity(intent);
    }

	// 创建文本消息
	public EMMessage createTextMessage(String userId, String text,EMMessage.ChatType chatType) {
		return createMessage(userId, text, "text",chatType);
	}

	// 创建图片消息
	public EMMessage createPictureMessage(String userId,
			String smallImageUrl, String bigImageUrl, int imageWidth,
			int imageHeight,EMMessage.ChatType chatType) {
		// For pictures the body holds the small image URL, while the large URL and the pixel width
		// and height go into attributes.
		EMMessage msg = createMessage(userId, smallImageUrl,
				"picture",chatType);

		msg.setAttribute("picUrl", bigImageUrl);
		msg.setAttribute("picWidth", imageWidth);
		msg.setAttribute("picHeight", imageHeight);
		return msg;
	}

	// 创建音频消息
	public EMMessage createVoiceMessage(String userId, String duration,
			String localFilePath, int audioLength,EMMessage.ChatType chatType) {
		// For voice the body holds the duration string, and the file path and audio length go into
		// attributes.
		EMMessage msg = createMessage(userId, duration,
				"voice",chatType);

		msg.setAttribute("mediaUrl", localFilePath);
		msg.setAttribute("mediaDuration", audioLength);
		return msg;
	}
	
	// 创建视频消息
	public EMMessage createMediaMessage(String userId, String duration,
			String localFilePath,String thumb,EMMessage.ChatType chatType) {
		EMMessage msg = createMessage(userId, duration,
				"media",chatType);

		msg.setAttribute("mediaUrl", localFilePath);
		msg.setAttribute("picUrl", thumb);
		return msg;
	}
	// 创建消息
	public EMMessage createMessage(String userId, String text, String type,EMMessage.ChatType chatType) {
		// The SDK type is always TXT, so receivers tell message kinds apart only by the "type"
		// attribute set below.
		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody message = new TextMessageBody(text);
		msg.setChatType(chatType);
		msg.addBody(message);
		msg.setReceipt(userId);
		msg.setAttribute("type", type);
		MesUser user = MesUser.me();
		// The sender's nickname is attached only when a current user is loaded; otherwise that
		// attribute is absent.
		if (user != null) {
			msg.setAttribute("fromUserName", user.getNickName());
		}
		return msg;
	}
	
	public static boolean isSameDay(Date date1, Date date2) {
	      Calendar cal1 = Calendar.getInstance();
	      cal1.setTime(date1);
	      Calendar cal2 = Calendar.getInstance();
	      cal2.setTime(date2);
	      // Compares calendar year, month and day in the default time zone and ignores time of
	      // day. For example, 23:59 and 00:01 on consecutive days are not the same day.
	      return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
	                            cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
	                            cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
	      }
}
