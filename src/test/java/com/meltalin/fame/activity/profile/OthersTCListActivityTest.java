/*
 * Covers the list of another user's published talents or comments, opened from user 4's profile by
 * user 1. open follows the profile's talent or comment button to the list. rows waits until the
 * real list holds the expected rows plus its header. The tests then tap rows into
 * PlayDetailsActivity and check that a pull answered with no data still ends.
 */
package com.meltalin.fame.activity.profile;

import static com.meltalin.fame.activity.profile.Screens.await;
import static com.meltalin.fame.activity.profile.Screens.next;
import static com.meltalin.fame.activity.profile.Screens.profile;
import static com.meltalin.fame.activity.profile.Screens.started;
import static com.meltalin.fame.activity.profile.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.meltalin.fame.ListSteps;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.PlayDetailsActivity;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Someone's published talents and comments, from their profile's "more"; a row opens it. */
@RunWith(RobolectricTestRunner.class)
public class OthersTCListActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void someonesTalentsOpenInThePlayer() throws Exception {
        OthersTCListActivity list = open(R.id.profile_talent_btn);
        assertEquals("阿杰的才艺", text(list, R.id.actionbar_title));
        ListView rows = rows(list, 2);
        assertEquals("街舞即兴", text(rows.getChildAt(1), R.id.talent_title));
        assertEquals("流行金曲", text(rows.getChildAt(2), R.id.talent_title));

        // Position 2 is the second talent, since the header is position 0; it is talent 4.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        Intent play = started(list);
        assertEquals(PlayDetailsActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(4L, play.getBundleExtra("bundle").getLong("talentId"));
    }

    @Test
    public void someonesCommentsOpenInThePlayer() throws Exception {
        OthersTCListActivity list = open(R.id.profile_comment_btn);
        assertEquals("阿杰的点评", text(list, R.id.actionbar_title));
        ListView rows = rows(list, 1);
        assertEquals("声音很干净", text(rows.getChildAt(1), R.id.comment_title));

        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // The first comment opens the player with commentId 3.
        assertEquals(3L, started(list).getBundleExtra("bundle").getLong("commentId"));
    }

    @Test
    public void aPageWithNoDataEndsThePull() throws Exception {
        PullToRefreshListView talents = open(R.id.profile_talent_btn).findViewById(R.id.pull_refresh_listview);
        PullToRefreshListView comments = open(R.id.profile_comment_btn).findViewById(R.id.pull_refresh_listview);
        // Three children are the header and two talents; two are the header and one comment.
        await(() -> talents.getRealListView().getChildCount() == 3 && comments.getRealListView().getChildCount() == 2);
        api.server.on("/selectMe/talent/getPageBySearch", call -> null);
        api.server.on("/selectMe/comment/getPageBySearch", call -> null);

        // Each list is pulled in turn and must stop refreshing although its page came back empty.
        for (PullToRefreshListView pull : new PullToRefreshListView[] {talents, comments}) {
            ListSteps.pull(pull, true);
            await(() -> !pull.isRefreshing());
        }
    }

    private OthersTCListActivity open(int moreButton) throws Exception {
        api.signIn(1);
        // User 4 is 阿杰; signing in as user 1 makes this someone else's page.
        ProfileActivity page = profile(4, 2, ProfileActivity.class);
        await(() -> page.nickName != null);
        page.findViewById(moreButton).performClick();
        return next(page, OthersTCListActivity.class);
    }

    private static ListView rows(OthersTCListActivity list, int count) throws Exception {
        PullToRefreshListView pull = list.findViewById(R.id.pull_refresh_listview);
        ListView rows = pull.getRealListView();
        // One more child than rows, for the pull header.
        await(() -> rows.getChildCount() == count + 1);
        return rows;
    }
}
