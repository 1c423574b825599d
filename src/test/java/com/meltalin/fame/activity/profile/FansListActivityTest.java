/*
 * Reaches someone's fans list as a user would. fansOf signs in as user 1, opens the given user's
 * profile, waits for it to load, taps the fans count and builds the list from the started intent.
 * The tests then wait for the stub server's answer and check the rows or the empty text.
 */
package com.meltalin.fame.activity.profile;

import static com.meltalin.fame.activity.profile.Screens.await;
import static com.meltalin.fame.activity.profile.Screens.next;
import static com.meltalin.fame.activity.profile.Screens.profile;
import static com.meltalin.fame.activity.profile.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Someone's fans, opened from their profile. */
@RunWith(RobolectricTestRunner.class)
public class FansListActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void listsSomeonesFans() throws Exception {
        FansListActivity list = fansOf(4);
        // User 4 has two fans on the stub server.
        await(() -> list.adapter.getCount() == 2);
        assertEquals("阿杰的粉丝", text(list, R.id.actionbar_title));
        assertEquals("小雨", list.adapter.getItem(0).userShow.nickName);
        // Child 0 of the real list is a header, so child 2 shows the adapter's item 1, the second
        // fan.
        assertEquals("小美", text(list.listView.getRealListView().getChildAt(2), R.id.fans_name));
    }

    @Test
    public void noFansShowsTheEmptyText() throws Exception {
        FansListActivity list = fansOf(5);
        View empty = list.listView.getRealListView().getEmptyView();
        // The empty text is read only after the pull has stopped refreshing and the empty view is
        // visible.
        await(() -> !list.listView.isRefreshing() && empty.getVisibility() == View.VISIBLE);
        assertEquals("暂时没有粉丝", text(empty, R.id.empty_text));
    }

    private FansListActivity fansOf(long userId) throws Exception {
        api.signIn(1);
        ProfileActivity page = profile(userId, 2, ProfileActivity.class);
        // nickName is set once the profile's user has arrived, so the fans button is tapped on a
        // loaded page.
        await(() -> page.nickName != null);
        page.findViewById(R.id.profile_fans_btn).performClick();
        return next(page, FansListActivity.class);
    }
}
