/*
 * Drives DynamicActivity, opened as the left menu opens it through DynamicNavigator, against the
 * stub server's seed data. Each of its two pages, videos and comments, is a fragment holding a
 * PullToRefreshListView. The tests read rows through the adapter and tap them to check the bundle
 * of the started activity. They also pull down to refetch after changing the server's state or
 * making its feed endpoints return nothing. Every count includes the pull header at position 0, so
 * a count of 3 means two posts.
 */
package com.meltalin.fame.activity;

import static com.meltalin.fame.ListSteps.pull;
import static com.meltalin.fame.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.api.DynamicNavigator;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menu's dynamic entry lists what the users one follows have posted on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DynamicActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void followedUsersVideosNewestFirstAndARowOpensItsPlay() throws Exception {
        DynamicActivity activity = start(1);
        // 小雨 follows 阿杰 and 王老师; 阿杰 posted 街舞即兴 a day ago, 流行金曲 four days ago.
        ListView videos = list(activity, 0);
        // The fetch lands in the background. The wait is for more than the header row, and the
        // exact count is asserted after it.
        await(() -> videos.getCount() > 1);
        assertEquals(3, videos.getCount());
        View row = row(videos, 1);
        assertEquals("发布了视频\t", text(row, R.id.video_title_type));
        assertEquals("《街舞即兴》", text(row, R.id.video_title));
        assertEquals("阿杰", text(row, R.id.video_author));
        assertEquals("流行金曲", ((TextView) row(videos, 2).findViewById(R.id.video_title)).getText().toString().replaceAll("[《》]", ""));

        // Position 1 is the first post after the header, and the started activity's bundle carries
        // that post's talentId, 2.
        videos.performItemClick(row, 1, 1);
        Bundle play = shadowOf(activity).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals(2L, play.getLong("talentId"));

        // Following 小美 too, a pull-down brings her talents in.
        api.server.state.follows.get(1L).add(5L);
        // Changes to the server's state show only after a refetch. With user 5 followed as well,
        // the pull grows the list from 3 to 5 rows, and it goes to the PullToRefreshListView two
        // levels above the list.
        pull((PullToRefreshListView) videos.getParent().getParent(), true);
        await(() -> videos.getCount() > 3);
        assertEquals(5, videos.getCount());
    }

    @Test
    public void followedUsersCommentsOnTheirTab() throws Exception {
        DynamicActivity activity = start(1);
        activity.findViewById(R.id.dynamic_comment).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.dynamic_view_pager)).getCurrentItem());
        // 王老师's 节奏感很好 (on 街舞即兴), then 阿杰's 声音很干净.
        ListView comments = list(activity, 1);
        await(() -> comments.getCount() > 1);
        assertEquals(3, comments.getCount());
        View row = row(comments, 1);
        assertEquals("点评了视频\t", text(row, R.id.video_title_type));
        assertEquals("《节奏感很好》", text(row, R.id.video_title));
        assertEquals("王老师", text(row, R.id.video_author));

        comments.performItemClick(row, 1, 1);
        Bundle play = shadowOf(activity).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals(1L, play.getLong("commentId"));
        assertEquals(2L, play.getLong("talentId"));
        // A comment row passes its commentId and playType 1, along with the talent it was written
        // on.
        assertEquals(1, play.getInt("playType"));
    }

    @Test
    public void nobodyFollowedShowsTheEmptyText() throws Exception {
        // Seed user 2 follows nobody, so once the refresh ends the list's empty view shows its
        // text.
        DynamicActivity activity = start(2);
        ListView videos = list(activity, 0);
        PullToRefreshListView pullView = (PullToRefreshListView) videos.getParent().getParent();
        pull(pullView, true);
        await(() -> !pullView.isRefreshing());
        TextView empty = (TextView) videos.getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("你关注的人还没有新动态", empty.getText().toString());
    }

    @Test
    public void aPageWithNoDataEndsThePull() throws Exception {
        DynamicActivity activity = start(1);
        ListView videos = list(activity, 0);
        ListView comments = list(activity, 1);
        await(() -> videos.getCount() > 1 && comments.getCount() > 1);
        // Handlers returning null make both feed endpoints answer without data. Each pull only has
        // to stop refreshing within the five-second await.
        api.server.on("/selectMe/talent/getPageByAttention", call -> null);
        api.server.on("/selectMe/comment/getPageByAttention", call -> null);

        PullToRefreshListView videoPull = (PullToRefreshListView) videos.getParent().getParent();
        pull(videoPull, true);
        assertTrue(await(() -> !videoPull.isRefreshing()));
        // The comment tab is selected first, so its page is on screen when the drag is sent.
        activity.findViewById(R.id.dynamic_comment).performClick();
        PullToRefreshListView commentPull = (PullToRefreshListView) comments.getParent().getParent();
        pull(commentPull, true);
        assertTrue(await(() -> !commentPull.isRefreshing()));
    }

    /** Signs a seed user in and opens the feed as the left menu does. */
    private DynamicActivity start(long userId) {
        api.signIn(userId);
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        // openDynamic starts the feed from a plain activity, and that started intent is what
        // builds DynamicActivity.
        DynamicNavigator.openDynamic(menu);
        return Robolectric.buildActivity(DynamicActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /** The list of a page: 0 videos, 1 comments. */
    private static ListView list(DynamicActivity activity, int page) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(page);
        return fragment.getView().findViewById(android.R.id.list);
    }

    /** A row as the list draws it (position 0 is the pull header). */
    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate and bind a fresh row, so the test reads it
        // without the list having laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
