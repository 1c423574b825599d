/*
 * Drives TopicContentActivity against the stub server that StubServerRule provides. start signs a
 * seed user in and calls TopicApi.openTopicById from a plain host activity. It then builds the
 * activity from the intent that call recorded and waits for the Hot list. Tests read rows through
 * row, which inflates them from the real list's adapter, and check each click by the intent,
 * dialog, popup or toast Robolectric records. Server work is followed by await on a visible
 * effect, and votes reads the server's vote records so the screen's count can be matched against
 * them.
 */
package com.meltalin.fame.activity.topic;

import static com.meltalin.fame.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.PlayDetailsActivity;
import com.meltalin.fame.activity.profile.ProfileActivity;
import com.meltalin.fame.activity.publish.PublishInfoActivity;
import com.meltalin.fame.api.TopicApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A topic of the stub server: its talents by votes and newest first, votes, and joining it. */
@RunWith(RobolectricTestRunner.class)
public class TopicContentActivityTest {

    /**
     * JUnit applies this rule around each test; the tests reach the server through it (signIn,
     * server.state).
     */
    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void hotAndNewTabsListTheTopicsTalents() throws Exception {
        // Topic 1 is the topic whose description, talents and counts the assertions below expect.
        TopicContentActivity activity = start(1);
        // The description is part of the list's header, so it is looked up under the list view,
        // not through the activity's own content.
        assertEquals("用一首歌打动大家，票数最高的三位获得导师点评。",
                text(activity.findViewById(R.id.topic_content_list), R.id.topic_details));
        // Hot: 民谣弹唱 (three votes) before 摇滚现场 (one).
        View first = row(activity, 0);
        assertEquals("小美", text(first, R.id.user_name));
        assertEquals("民谣弹唱", text(first, R.id.talent_title));
        // The comment slot holds a number on this row, while the vote slot holds the label 喜欢; on
        // the second row the comment slot is expected to hold the label 点评.
        assertEquals("1", text(first, R.id.topic_comment_num));
        assertEquals("喜欢", text(first, R.id.topic_vote_num));
        assertEquals("摇滚现场", text(row(activity, 1), R.id.talent_title));
        assertEquals("点评", text(row(activity, 1), R.id.topic_comment_num));

        // The cover click must start PlayDetailsActivity with the talent id (3) inside a bundle
        // extra named "bundle", not as a top-level extra.
        first.findViewById(R.id.talent_video_cover).performClick();
        // getNextStartedActivity removes the intent it returns, so each later click is checked
        // against its own intent.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayDetailsActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(3L, play.getBundleExtra("bundle").getLong("talentId"));
        // The avatar opens the poster's profile, user 5, passed as the long extra user_id.
        first.findViewById(R.id.user_head).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(5L, profile.getLongExtra("user_id", 0));
        // The comment button opens a dialog whose title joins 点评： with the talent's title.
        first.findViewById(R.id.topic_comment_btn).performClick();
        assertEquals("点评：民谣弹唱", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Sharing shows a popup window, which is found through the application's shadow.
        first.findViewById(R.id.topic_share_btn).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // New: 摇滚现场 (posted 0.9 days ago) before 民谣弹唱 (3 days ago).
        activity.findViewById(R.id.topic_new).performClick();
        // Switching tabs loads the newest-first list into a separate adapter, so the wait watches
        // newAdapter, not hotAdapter.
        await(() -> activity.newAdapter.getCount() > 0);
        assertEquals(2, activity.newAdapter.getCount());
        // row reads the list's current adapter, so after the switch it returns New's rows.
        assertEquals("摇滚现场", text(row(activity, 0), R.id.talent_title));

        // Scrolled past the header, the tab bar stays at the top.
        assertEquals(activity.scrollLayout, activity.tabGroup.getParent());
        // Before any scrolling the tab group sits inside scrollLayout.
        ListView list = activity.listView.getRealListView();
        // Selecting position 3 scrolls the list past the topic header, and the tab group is
        // expected to be moved into stickyLayout, which the wait below watches.
        list.setSelection(3);
        await(() -> activity.tabGroup.getParent() == activity.stickyLayout);
        assertTrue(activity.stickyBottom > 0);
        assertEquals(activity.stickyLayout, activity.tabGroup.getParent());
    }

    @Test
    public void aVoteCountsOnceHereAndOnTheServer() throws Exception {
        TopicContentActivity activity = start(1);
        View first = row(activity, 0);
        // The first Hot row is talent 3 with three votes, so one vote should make it 4 on screen
        // and on the server.
        first.findViewById(R.id.topic_vote_btn).performClick();
        await(() -> "4".equals(text(first, R.id.topic_vote_num)));
        assertEquals("4", text(first, R.id.topic_vote_num));
        // getCreatedFromResId names the drawable resource the vote background was built from,
        // showing the icon switched to topic_vote_ic.
        assertEquals(R.drawable.topic_vote_ic,
                shadowOf(first.findViewById(R.id.topic_vote).getBackground()).getCreatedFromResId());
        assertEquals(4, votes(3));

        // The toast is read at once, without a wait, so the refusal of a second vote must be shown
        // on the click itself.
        first.findViewById(R.id.topic_vote_btn).performClick();
        assertEquals("你对该才艺已投票，不能再次投票", ShadowToast.getTextOfLatestToast());
        // A condition that never holds keeps the wait going for its whole span, so any stray vote
        // request has time to land before the count is checked again.
        await(200, () -> false);
        assertEquals(4, votes(3));
        assertEquals("4", text(first, R.id.topic_vote_num));
    }

    @Test
    public void joinOpensPublishingIntoTheTopic() throws Exception {
        TopicContentActivity activity = start(1);
        activity.findViewById(R.id.topic_join_btn).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishInfoActivity.class.getName(), publish.getComponent().getClassName());
        // Publishing is expected to get the topic's talent type (1), type 3, the topic id and the
        // topic title.
        assertEquals(1L, publish.getLongExtra("talentTypeId", 0));
        assertEquals(3, publish.getIntExtra("type", 0));
        assertEquals(1L, publish.getLongExtra("topicId", 0));
        assertEquals("最美歌声", publish.getStringExtra("topic"));
    }

    /** Signs 小雨 in and opens a topic as home's banner does. */
    private TopicContentActivity start(long topicId) throws InterruptedException {
        // Signing in comes first, so the session exists before the topic is fetched and the
        // activity is built.
        api.signIn(1);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // openTopicById looks the topic up on the server before starting anything;
        // peekNextStartedActivity leaves the intent in place for the build below.
        TopicApi.openTopicById(home, topicId);
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        // Shown, the window gets the focus, as on a device.
        TopicContentActivity activity = Robolectric.buildActivity(TopicContentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        // setup returns before the Hot list's reply has arrived, so the rows are waited for here.
        await(() -> activity.hotAdapter.getCount() > 0);
        return activity;
    }

    /** A talent row of the shown tab as the list draws it (after the pull header and the topic's). */
    private static View row(TopicContentActivity activity, int index) {
        ListView list = activity.listView.getRealListView();
        // The pull header and the topic header come first, so index 0 is adapter position 2; a
        // null convertView makes the adapter build a fresh row.
        return list.getAdapter().getView(index + 2, null, list);
    }

    /**
     * Counts the server's stored vote records for one talent; after a single vote on talent 3 in
     * the topic tests this gives 4.
     */
    private int votes(long talentId) {
        int votes = 0;
        for (JsonObject vote : api.server.state.topicVotes) {
            if (vote.get("talentId").getAsLong() == talentId) {
                votes++;
            }
        }
        return votes;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
