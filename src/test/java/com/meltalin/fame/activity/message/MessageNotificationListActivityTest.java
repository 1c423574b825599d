/*
 * Opens the notice list and the comment list from rows 0 and 1 of a MessageListActivity built in
 * setUp. openRow resumes the centre, taps the row and builds the screen it starts. Notices come
 * from sender "100" and comment notices from "101", both put in through ChatUser.receive. The
 * tests cover newest-first order, the text and target screen for each pushType, pull-up paging and
 * pull-down refresh (each shown after 1.5 s of looper time), and the texts shown when a list is
 * empty. tap() allows for the pull header at position 0.
 */
package com.meltalin.fame.activity.message;

import static com.meltalin.fame.activity.chat.ChatUser.receive;
import static com.meltalin.fame.activity.chat.ChatUser.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.TextMessageBody;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.chat.ChatUser;
import com.meltalin.fame.activity.profile.MeTCListActivity;
import com.meltalin.fame.activity.profile.ProfileActivity;
import com.meltalin.fame.activity.profile.TutorProfileActivity;
import com.meltalin.fame.start.NewProcessRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The notifications (sender "100") and comment notices ("101"), from the message centre's rows. */
@RunWith(NewProcessRunner.class)
public class MessageNotificationListActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();
    /**
     * The centre built in setUp, which openRow reuses for each row it opens.
     */
    private MessageListActivity centre;

    @Before
    public void setUp() throws Exception {
        ChatUser.signIn(api, 1);
        centre = Robolectric.buildActivity(MessageListActivity.class).setup().get();
    }

    /** Taps a row of the message centre and builds the screen it starts. */
    private <T extends Activity> T openRow(int position, Class<T> type) {
        // Resuming again reloads the rows, so messages received after setUp are counted.
        centre.onResume();
        ListView rows = centre.findViewById(R.id.message_list);
        rows.performItemClick(rows.getChildAt(position), position, position);
        Intent intent = shadowOf(centre).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a notice (after the pull header) and returns the screen it starts. */
    private static Intent tap(Activity list, ListView rows, int index) {
        // Position 0 of the real list is the pull header, so notice n is at n + 1.
        rows.performItemClick(rows.getChildAt(index + 1), index + 1, index + 1);
        return shadowOf(list).getNextStartedActivity();
    }

    private static void pause(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void notificationsNewestFirstByTypePagedByPullAndOpeningWhatTheyName() {
        // 20 plain notices and then 4 typed ones make 24: page 1 holds the 20 newest (the 4 typed
        // and 系统通知20 down to 5), leaving 系统通知4 to 1 for the pull-up.
        for (int i = 1; i <= 20; i++) {
            receive("100", "系统通知" + i, "pushType", "200");
        }
        receive("100", "王老师关注了你", "pushType", "110", "focusUserId", "2", "role", "3");
        receive("100", "你的才艺上榜了", "pushType", "111");
        receive("100", "阿杰展示了新才艺", "pushType", "115", "focusUserId", "4", "fromUserShowPic",
                api.server.url() + "/files/avatar.png");
        receive("100", "有人看了你的主页", "pushType", "116");

        MessageNotificationListActivity notices = openRow(0, MessageNotificationListActivity.class);
        // Opening the list marks every notice in conversation "100" as read.
        assertEquals(0, EMChatManager.getInstance().getConversation("100").getUnreadMsgCount());
        ListView rows = notices.listView.getRealListView();
        assertEquals(20, notices.adapter.getCount());
        assertEquals("[有人看了你的主页, 阿杰展示了新才艺, 你的才艺上榜了, 王老师关注了你]",
                texts(rows, R.id.message_title).subList(0, 4).toString());
        assertEquals("[快来看看吧！, 现在看看他的才艺, 快来看看吧！, 快来看看他的主页吧！]",
                texts(rows, R.id.message_content).subList(0, 4).toString());

        // pushType 116 opens the user's own profile, user 1.
        Intent mine = tap(notices, rows, 0);
        assertEquals(ProfileActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(1L, mine.getLongExtra("user_id", 0));
        // pushType 115 opens the profile of its focusUserId, 4.
        assertEquals(4L, tap(notices, rows, 1).getLongExtra("user_id", 0));
        // pushType 111 opens the talent list with list_type 1 on pager 2.
        Intent talents = tap(notices, rows, 2);
        assertEquals(MeTCListActivity.class.getName(), talents.getComponent().getClassName());
        assertEquals(1, talents.getIntExtra("list_type", 0));
        assertEquals(2, talents.getIntExtra("defaultPager", 0));
        // This pushType 110 notice has role 3, and it opens TutorProfileActivity for focusUserId
        // 2.
        Intent follower = tap(notices, rows, 3);
        assertEquals(TutorProfileActivity.class.getName(), follower.getComponent().getClassName());
        assertEquals(2L, follower.getLongExtra("user_id", 0));

        // Pulled up: the older notices are added after 1.5 s.
        notices.onPullUpToRefresh(notices.listView);
        // The older page is added only after 1.5 s, so the looper is advanced by that much.
        pause(1500);
        assertEquals(24, notices.adapter.getCount());
        // Index 23, the last of the 24, holds the oldest notice.
        assertEquals("系统通知1", ((TextMessageBody) notices.adapter.getItem(23).getBody()).getMessage());

        // Pulled down: the latest page again, with a new notice on top.
        receive("100", "新的通知", "pushType", "200");
        // Pulling down replaces the list with the latest 20, so the count drops from 24 back to 20
        // and the new notice comes first.
        notices.onPullDownToRefresh(notices.listView);
        pause(1500);
        assertEquals(20, notices.adapter.getCount());
        assertEquals("新的通知", ((TextMessageBody) notices.adapter.getItem(0).getBody()).getMessage());
    }

    @Test
    public void commentNoticesOpenTheCommentersProfile() {
        // role 3 sends the tap to TutorProfileActivity for fromUserId 2.
        receive("101", "王老师点评了你的才艺", "fromUserId", "2", "role", "3", "subMsg", "唱得不错",
                "fromUserShowPic", api.server.url() + "/files/avatar.png");

        MessageCommentListActivity comments = openRow(1, MessageCommentListActivity.class);
        ListView rows = comments.commentList.getRealListView();
        assertEquals("[王老师点评了你的才艺]", texts(rows, R.id.message_title).toString());
        // subMsg is shown between “ and ” quotes.
        assertEquals("[“唱得不错”]", texts(rows, R.id.message_content).toString());
        Intent commenter = tap(comments, rows, 0);
        assertEquals(TutorProfileActivity.class.getName(), commenter.getComponent().getClassName());
        assertEquals(2L, commenter.getLongExtra("user_id", 0));

        // Pulled down: the latest comments, with a new one on top.
        receive("101", "阿杰点评了你的才艺", "fromUserId", "4", "role", "2", "subMsg", "加油");
        comments.onPullDownToRefresh(comments.commentList);
        pause(1500);
        // After the refresh, the newest comment is on top.
        assertEquals("[阿杰点评了你的才艺, 王老师点评了你的才艺]", texts(rows, R.id.message_title).toString());
    }

    @Test
    public void withoutNoticesTheListsSaySo() {
        // Nothing was received, so both lists are empty.
        MessageNotificationListActivity notices = openRow(0, MessageNotificationListActivity.class);
        TextView empty = (TextView) notices.listView.getRealListView().getEmptyView();
        // isShown needs the empty view and its parents to be visible and attached, not just set.
        assertTrue(empty.isShown());
        assertEquals("暂时没有通知", empty.getText().toString());

        MessageCommentListActivity comments = openRow(1, MessageCommentListActivity.class);
        assertEquals("暂时没有点评", ((TextView) comments.commentList.getRealListView().getEmptyView()).getText().toString());
    }
}
