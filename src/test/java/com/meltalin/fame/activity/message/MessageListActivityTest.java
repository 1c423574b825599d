/*
 * Signs in chat user 1 before each test, fills chat conversations through ChatUser.receive, and
 * opens the message centre by pressing home's messages button. next() then builds whichever
 * started activity matches the wanted class. The first test checks the three fixed rows, chats
 * ordered newest first with their unread counts, fetching users new to the device, reordering
 * while the screen stays open, and the chat and profile screens that a row and an avatar open. The
 * second test deletes a chat by long press and confirm, and checks that the chat store's
 * conversation is emptied too. NewProcessRunner runs the tests.
 */
package com.meltalin.fame.activity.message;

import static com.meltalin.fame.StubServerRule.await;
import static com.meltalin.fame.activity.chat.ChatUser.receive;
import static com.meltalin.fame.activity.chat.ChatUser.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.HomeActivity;
import com.meltalin.fame.activity.chat.ChatPrivateDetailActivity;
import com.meltalin.fame.activity.chat.ChatUser;
import com.meltalin.fame.activity.profile.ProfileActivity;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.start.NewProcessRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The message centre, opened from home's messages button: notices, comments, recent chats. */
@RunWith(NewProcessRunner.class)
public class MessageListActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        // Signs in as user 1 before any message is received.
        ChatUser.signIn(api, 1);
    }

    /** The screen that this one started, built as Android would start it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Home may start other screens too, so started intents are skipped until one names the
        // wanted class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MessageListActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_message_btn).performClick();
        return next(home, MessageListActivity.class);
    }

    @Test
    public void recentChatsNewestFirstWithTheirLastTextAndUnreadCounts() throws Exception {
        // receive takes the sender, the text, then key/value pairs; sender "100" feeds the notice
        // row and "101" the comment row.
        receive("100", "小林关注了你", "pushType", "110", "focusUserId", "1001", "role", "2");
        receive("100", "你的才艺上榜了", "pushType", "111");
        receive("101", "王老师点评了你的才艺", "fromUserId", "2", "role", "3", "subMsg", "唱得不错");
        receive("1002", "在吗", "type", "text", "fromUserName", "小周");
        receive("1001", "你好", "type", "text", "fromUserName", "小林");
        receive("1001", "明天见", "type", "text", "fromUserName", "小林");

        MessageListActivity centre = openFromHome();
        ListView list = centre.findViewById(R.id.message_list);
        assertEquals("[通知, 点评, 最近联系人, 小林, 小周]", texts(list, R.id.message_title).toString());
        // Four counts for five titles: 2 notices, 1 comment, 2 from 小林, 1 from 小周; the header row
        // shows none.
        assertEquals("[2, 1, 2, 1]", texts(list, R.id.message_num).toString());
        assertEquals("[明天见, 在吗]", texts(list, R.id.message_content).toString());
        // Messages received moments ago are shown as "刚刚".
        assertEquals("[刚刚, 刚刚]", texts(list, R.id.message_time).toString());
        // The users new to this device were fetched (user/getUserAll) for the next showing.
        assertTrue(await(() -> MesUser.load(1001) != null && MesUser.load(1002) != null));

        // The screen is still open; the new message from 1002 must move 小周 to the top without
        // reopening it.
        receive("1002", "人呢？", "type", "text");
        assertEquals("[通知, 点评, 最近联系人, 小周, 小林]", texts(list, R.id.message_title).toString());
        assertEquals("[人呢？, 明天见]", texts(list, R.id.message_content).toString());

        // Position 3 is the first chat, after the three fixed rows.
        list.performItemClick(list.getChildAt(3), 3, 3);
        Intent chat = shadowOf(centre).getNextStartedActivity();
        assertEquals(ChatPrivateDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1002L, chat.getLongExtra("receive_uid", 0));
        assertEquals("小周", chat.getStringExtra("receive_nick"));

        // The avatar, not the row, opens the profile; row 4 is now 小林 (user 1001).
        list.getChildAt(4).findViewById(R.id.message_head).performClick();
        Intent profile = shadowOf(centre).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(1001L, profile.getLongExtra("user_id", 0));
    }

    @Test
    public void longPressDeletesAChat() throws Exception {
        receive("1001", "你好", "type", "text", "fromUserName", "小林");
        MessageListActivity centre = openFromHome();
        ListView list = centre.findViewById(R.id.message_list);

        // The listener is called directly rather than through a simulated long press.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(3), 3, 3);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("确定删除聊天记录", ((TextView) prompt.findViewById(R.id.content_tv)).getText().toString());
        prompt.findViewById(R.id.sure_btn).performClick();
        // Runs the main-thread work queued by the confirmation before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[通知, 点评, 最近联系人]", texts(list, R.id.message_title).toString());
        // The conversation is emptied in the chat store, not only removed from the list.
        assertEquals(0, EMChatManager.getInstance().getConversation("1001").getMsgCount());
    }
}
