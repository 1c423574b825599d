package com.meltalin.fame.activity.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.api.ChatManager;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.helper.MesMsgManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The chat tests' signed-in user and the other side of the chat. */
public final class ChatUser {

    private ChatUser() {
    }

    /**
     * Signs a seed user in at the stub server, and in to chat as home does (the account made
     * before); the user's own data is fetched as the left menu fetches it.
     */
    public static void signIn(StubServerRule api, long userId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        api.signIn(userId);
        String account = String.valueOf(userId);
        EMChatManager.getInstance().createAccountOnServer(account, account);
        MesMsgManager.getInstance().login2(account, account);
        UserApi.fetchUserInfo(app, userId, null);
        if (!StubServerRule.await(() -> MesUser.me() != null)) {
            throw new AssertionError("user/getUserAll gave no user " + userId);
        }
    }

    /** The other side: a message from another user or a system sender, with its attributes in pairs. */
    public static EMMessage receive(String from, String text, Object... attributes) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < attributes.length; i += 2) {
            map.put((String) attributes[i], attributes[i + 1]);
        }
        EMMessage message = EMChatManager.getInstance().receiveMessage(from, text, map);
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** The chat with a user, opened as the message centre and the VIP check open it. */
    public static ActivityController<ChatPrivateDetailActivity> startChat(Activity from, long userId, String nick) {
        ChatManager.openChatDetail(from, userId, null, nick);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ChatPrivateDetailActivity.class, intent).setup();
    }

    public static ChatPrivateDetailActivity openChat(Activity from, long userId, String nick) {
        return startChat(from, userId, nick).get();
    }

    /** The texts of the views with this id in the rows on screen, top to bottom. */
    public static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView && view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }
}
