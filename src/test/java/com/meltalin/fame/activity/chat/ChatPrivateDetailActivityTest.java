/*
 * Exercises the private chat screen, and ChatManager's entry into it, under Robolectric against
 * the stub server. Most tests sign user 1 in through ChatUser, open a chat with another seed user
 * from a plain launcher activity, and act through views, the chat SDK and ChatUser.receive, which
 * plays the other side. Results are read from the real list's rows, toasts, dialogs, popups, the
 * server's recorded state and SDK conversation "2". Call order matters:
 * failedSendShowsTheRedIconWhichResends opens the chat before the chat login, so its first send
 * fails, and signs in only before the resend.
 */
package com.meltalin.fame.activity.chat;

import static com.meltalin.fame.StubServerRule.await;
import static com.meltalin.fame.activity.chat.ChatUser.openChat;
import static com.meltalin.fame.activity.chat.ChatUser.receive;
import static com.meltalin.fame.activity.chat.ChatUser.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.BuyVipActivity;
import com.meltalin.fame.activity.HomeActivity;
import com.meltalin.fame.api.ChatManager;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.start.NewProcessRunner;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The private chat: history, incoming and sent text, failed sends, report and black list. */
@RunWith(NewProcessRunner.class)
public class ChatPrivateDetailActivityTest {

    /**
     * A new rule for each test; its server's url() prefixes file URLs, and its state keeps what
     * the app posted, such as reports.
     */
    @Rule
    public final StubServerRule api = new StubServerRule();
    /**
     * Launcher for ChatManager and ChatUser; the intents they start are read from its shadow.
     */
    private Activity profile;

    @Before
    public void setUp() {
        profile = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The list under the pull-to-refresh wrapper; child 0 is the pull header, so the first message
     * row is child 1.
     */
    private static ListView rows(ChatPrivateDetailActivity chat) {
        return chat.listView.getRealListView();
    }

    /**
     * The most recent popup shown anywhere in the app, which here is the action-bar menu just
     * opened.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Null until the conversation with that user id holds a message.
     */
    private static EMMessage last(String userId) {
        return EMChatManager.getInstance().getConversation(userId).getLastMessage();
    }

    @Test
    public void memberOpensTheChatWhichIsRememberedFromThen() throws Exception {
        ChatUser.signIn(api, 1);
        // A first chat with user 4 is checked with the server before the screen opens, so the test
        // waits for the started intent; it carries uid 4, the nick and the avatar URL.
        ChatManager.startChat(profile, 4, api.server.url() + "/files/avatar.png", "阿杰");
        assertTrue(await(() -> shadowOf(profile).peekNextStartedActivity() != null));
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatPrivateDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(4L, chat.getLongExtra("receive_uid", 0));
        assertEquals("阿杰", chat.getStringExtra("receive_nick"));
        assertEquals(api.server.url() + "/files/avatar.png", chat.getStringExtra("receive_head"));

        // The next time the chat opens at once, without asking the server.
        ChatManager.startChat(profile, 4, null, "阿杰");
        assertEquals(4L, shadowOf(profile).getNextStartedActivity().getLongExtra("receive_uid", 0));
    }

    @Test
    public void noChatWithOneselfNorWithoutMembership() throws Exception {
        ChatUser.signIn(api, 1);
        // Id 1 is the signed-in user, so the chat is refused at once with a toast.
        ChatManager.startChat(profile, 1, null, "小雨");
        assertEquals("不可以和自己聊天", ShadowToast.getTextOfLatestToast());

        // User 2 has no member days: the prompt to buy, whose 确定 opens the purchase.
        ChatManager.startChat(profile, 2, null, "王老师");
        // The membership check is asynchronous, so the dialog is awaited.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("请购买会员", ((TextView) prompt.findViewById(R.id.content_tv)).getText().toString());
        prompt.findViewById(R.id.sure_btn).performClick();
        assertEquals(BuyVipActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // A user the server does not know: its refusal.
        ChatManager.startChat(profile, 99, null, "无名");
        assertTrue(await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
        // A null intent shows that no chat was started after the refusal.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void historyWithBothAvatarsAndAMessageArrivingWhileOpenAreShownAndRead() throws Exception {
        ChatUser.signIn(api, 1);
        // The profile that starts the chat has fetched its user.
        UserApi.fetchUserInfo(profile, 2L, null);
        // The fetch is asynchronous; the chat opens only once user 2 can be loaded from MesUser.
        assertTrue(await(() -> MesUser.load(2) != null));
        // The controller is kept so that this first screen can be torn down before the message
        // arrives.
        ActivityController<ChatPrivateDetailActivity> first = ChatUser.startChat(profile, 2, "王老师");
        first.get().editText.setText("早上好");
        first.get().sendButton.performClick();
        first.pause().stop().destroy();
        receive("2", "你好", "type", "text");
        // With the screen destroyed, the incoming message counts as unread: 1.
        assertEquals(1, EMChatManager.getInstance().getConversation("2").getUnreadMsgCount());

        ChatPrivateDetailActivity chat = openChat(profile, 2, "王老师");
        // Reopening shows the sent and the received text as history, with a single timestamp
        // visible above the two messages.
        assertEquals("[早上好, 你好]", texts(rows(chat), R.id.chat_content).toString());
        assertEquals(1, texts(rows(chat), R.id.timestamp).size());
        // Child 1 is the sent row carrying the user's own avatar; child 2 is the received row with
        // user 2's avatar.
        ImageView mine = rows(chat).getChildAt(1).findViewById(R.id.chat_head);
        ImageView theirs = rows(chat).getChildAt(2).findViewById(R.id.chat_head);
        // Avatars load asynchronously; each ends up as a RoundedDrawable from the image loader's
        // rounded displayer.
        assertTrue(await(() -> mine.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable
                && theirs.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable));

        // A message arriving while the chat is open is appended at once; afterwards the unread
        // count is 0, covering the earlier message too.
        receive("2", "在吗", "type", "text");
        assertEquals("[早上好, 你好, 在吗]", texts(rows(chat), R.id.chat_content).toString());
        assertEquals(0, EMChatManager.getInstance().getConversation("2").getUnreadMsgCount());
    }

    @Test
    public void textIsSentThroughTheChat() throws Exception {
        ChatUser.signIn(api, 1);
        ChatPrivateDetailActivity chat = openChat(profile, 2, "王老师");

        chat.editText.setText("早上好");
        // The send button becomes visible once the input holds text.
        assertEquals(View.VISIBLE, chat.sendButton.getVisibility());
        chat.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", chat.editText.getText().toString());
        assertEquals("[早上好]", texts(rows(chat), R.id.chat_content).toString());
        // The sender is "1", the signed-in user's account.
        assertEquals(EMMessage.Status.SUCCESS, last("2").status);
        assertEquals("1", last("2").getFrom());

        // The keyboard's Send key sends too; the input keeps at most 140 characters.
        chat.editText.setText("晚安".repeat(80));
        assertEquals(140, chat.editText.length());
        chat.editText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("晚安".repeat(70), ((TextMessageBody) last("2").getBody()).getMessage());
        // Two messages in total: the first text and the trimmed one.
        assertEquals(2, EMChatManager.getInstance().getConversation("2").getMsgCount());
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        ChatUser.signIn(api, 1);
        ChatPrivateDetailActivity chat = openChat(profile, 2, "王老师");

        // Whitespace only is refused with a toast, and the conversation stays empty.
        chat.editText.setText("   ");
        chat.sendButton.performClick();
        assertEquals("不能发送空白哦", ShadowToast.getTextOfLatestToast());
        assertNull(last("2"));
    }

    @Test
    public void failedSendShowsTheRedIconWhichResends() throws Exception {
        // Signed in at the server, but the chat login has not happened yet.
        ChatPrivateDetailActivity chat = openChat(profile, 2, "王老师");
        chat.editText.setText("你好");
        chat.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 is the first message row after the pull header.
        View failed = rows(chat).getChildAt(1).findViewById(R.id.chat_msg_state_failed_resend);
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals("发送消息失败,请检查网络或稍候重试", ShadowToast.getTextOfLatestToast());

        // Signing in now lets the resend succeed.
        ChatUser.signIn(api, 1);
        // The red icon resends the same message; afterwards it is hidden and the last message has
        // status SUCCESS.
        failed.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(EMMessage.Status.SUCCESS, last("2").status);
    }

    @Test
    public void reportAndBlacklistFromTheActionBar() throws Exception {
        ChatUser.signIn(api, 1);
        ChatPrivateDetailActivity chat = openChat(profile, 2, "王老师");

        chat.findViewById(R.id.actionbar_right_btn).performClick();
        PopupWindow report = latestPopup();
        // This report reason is posted with userId 1, reportUserId 2, and type and reasonType both
        // 1.
        report.getContentView().findViewById(R.id.sexInfoBtn).performClick();
        assertTrue(await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        // Reports are recorded as posted JSON bodies; index 0 is this test's only one.
        JsonObject sent = api.server.state.reports.get(0);
        assertEquals(1, sent.get("userId").getAsLong());
        assertEquals(2, sent.get("reportUserId").getAsLong());
        assertEquals(1, sent.get("type").getAsInt());
        assertEquals(1, sent.get("reasonType").getAsInt());

        chat.findViewById(R.id.actionbar_right_btn).performClick();
        latestPopup().getContentView()
                .findViewById(R.id.add_blacklist).performClick();
        // Confirming the dialog adds user 2 to the SDK's black list.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经加入黑名单，您将不会接收到他的消息了", ShadowToast.getTextOfLatestToast());
        assertEquals("[2]", EMContactManager.getInstance().getBlackListUsernames().toString());
        // A blocked sender's message is not delivered: receive returns null and no row appears.
        assertNull(receive("2", "在吗", "type", "text"));
        assertEquals("[]", texts(rows(chat), R.id.chat_content).toString());

        // The same menu item toggles, so a second confirmation removes user 2 from the black list.
        chat.findViewById(R.id.actionbar_right_btn).performClick();
        latestPopup().getContentView()
                .findViewById(R.id.add_blacklist).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        assertEquals("已经解除拉黑", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", EMContactManager.getInstance().getBlackListUsernames().toString());
    }

    @Test
    public void signedInElsewhereEndsTheChatAndLeadsHomeWithTheConflict() throws Exception {
        ChatUser.signIn(api, 1);
        ChatPrivateDetailActivity chat = openChat(profile, 2, "王老师");

        // The SDK's conflict event sends the app to HomeActivity with conflict set, resets the
        // stored user id to 0 and stops message delivery.
        EMChatManager.getInstance().loginOnOtherDevice();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("conflict", false));
        assertEquals(0, new UserPrefs(chat).getUserId());
        assertNull(receive("2", "在吗", "type", "text"));
    }
}
