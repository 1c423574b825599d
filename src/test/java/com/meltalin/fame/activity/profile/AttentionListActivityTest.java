/*
 * Signs in user 1, caches the ids that user follows, opens user 1's profile and presses its
 * follow-list button, then waits for AttentionListActivity to hold two rows. The tests check the
 * row texts, the follow button and auth badge, and the profile a row opens. They also check that
 * unfollowing removes the row and the follow on the stub server, and that pulling down reloads
 * while pulling up keeps the rows. Screens supplies the open, drag, await and text helpers.
 */
package com.meltalin.fame.activity.profile;

import static com.meltalin.fame.activity.profile.Screens.await;
import static com.meltalin.fame.activity.profile.Screens.drag;
import static com.meltalin.fame.activity.profile.Screens.next;
import static com.meltalin.fame.activity.profile.Screens.profile;
import static com.meltalin.fame.activity.profile.Screens.started;
import static com.meltalin.fame.activity.profile.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.api.AttentionApi;
import com.meltalin.fame.data.response.attention.GetMyAttentionResp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One's own follow list, opened from one's profile: the users followed, each with its follow button. */
@RunWith(RobolectricTestRunner.class)
public class AttentionListActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();
    private AttentionListActivity list;

    @Before
    public void openOwnFollowList() throws Exception {
        api.signIn(1);
        // What home caches at the start: the ids the user follows.
        AttentionApi.fetchMyAttentions(RuntimeEnvironment.getApplication(), null);
        await(() -> GetMyAttentionResp.getIsAttention(4L));
        ProfileActivity page = profile(1, 2, ProfileActivity.class);
        // Waits for the profile to load before its follow-list button is pressed.
        await(() -> page.nickName != null);
        page.findViewById(R.id.profile_attention_btn).performClick();
        list = next(page, AttentionListActivity.class);
        // User 1 follows two users on the stub server at the start.
        await(() -> list.adapter.getCount() == 2);
    }

    @Test
    public void listsTheFollowedUsersAndARowOpensTheirProfile() throws Exception {
        assertEquals("我的关注", text(list, R.id.actionbar_title));
        ListView rows = list.listView.getRealListView();
        // Child 0 is the pull header, so the first user is child 1.
        View first = rows.getChildAt(1);
        assertEquals("阿杰", text(first, R.id.attention_name));
        assertEquals("已关注", text(first, R.id.attention_btn));
        assertEquals("王老师", text(rows.getChildAt(2), R.id.attention_name));
        // 王老师's row shows the auth badge.
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.attention_vAuth).getVisibility());

        rows.performItemClick(first, 1, 1);
        Intent profile = started(list);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(4L, profile.getLongExtra("user_id", 0));
    }

    @Test
    public void unfollowingRemovesTheRow() throws Exception {
        // The first row's button reads "已关注", so a click unfollows user 4.
        list.listView.getRealListView().getChildAt(1).findViewById(R.id.attention_btn).performClick();
        await(() -> list.adapter.getCount() == 1);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // The follow is removed on the stub server, not only from the list.
        assertFalse(api.server.state.follows.get(1L).contains(4L));
    }

    @Test
    public void pullingDownReloadsTheList() throws Exception {
        // A third follow is added on the server; only a pull-down reload can show it.
        api.server.state.follows.get(1L).add(6L);
        drag(list.listView, 600);
        await(() -> list.adapter.getCount() == 3);
        // Pulled up, the next (empty) page keeps the rows.
        drag(list.listView, -600);
        await(() -> !list.listView.isRefreshing());
        assertEquals(3, list.adapter.getCount());
    }
}
