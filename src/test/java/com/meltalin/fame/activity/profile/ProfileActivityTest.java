/*
 * Checks a user's profile page against the stub server. A test signs in, opens a profile through
 * Screens.profile and waits until the header, the talent, comment and medal sections and the
 * common buttons are filled. The tests cover one's own page, a page that counts only published
 * items, following, chat and share, the prompt shown when one has no comments, and what the page
 * shows when requests are refused. rows counts a section's child views, placeholders included, and
 * commonButton reads the buttons in the common row.
 */
package com.meltalin.fame.activity.profile;

import static com.meltalin.fame.activity.profile.Screens.await;
import static com.meltalin.fame.activity.profile.Screens.next;
import static com.meltalin.fame.activity.profile.Screens.profile;
import static com.meltalin.fame.activity.profile.Screens.started;
import static com.meltalin.fame.activity.profile.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.PkActivity;
import com.meltalin.fame.activity.chat.ChatPrivateDetailActivity;
import com.meltalin.fame.view.MedalLinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.nio.file.Paths;

import stubserver.StubServer;

/** A user's profile: the header from the server, up to three talents and comments, four medals. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void ownPageShowsHeaderSectionsUnderReviewAndMedals() throws Exception {
        api.signIn(1);
        ProfileActivity page = profile(1, 2, ProfileActivity.class);
        LinearLayout medals = page.findViewById(R.id.profile_medal_layout);
        // The header comes first; the three sections load on their own, so all three are awaited
        // before anything is read.
        await(() -> medals.getChildCount() > 0 && rows(page, R.id.profile_comment_layout) > 0
                && rows(page, R.id.profile_talent_layout) > 0);

        assertEquals("小雨", text(page, R.id.profile_user_name));
        assertEquals("上海", text(page, R.id.profile_user_addr));
        assertEquals("关注：2", text(page, R.id.profile_attention_btn));
        assertEquals("粉丝：3", text(page, R.id.profile_fans_btn));
        assertEquals("选手等级：2", text(page, R.id.profile_user_talent_level));
        // User 1's level progress is 20.
        assertEquals(20, ((android.widget.ProgressBar) page.findViewById(R.id.profile_user_level_progress)).getProgress());
        assertEquals("编辑资料", commonButton(page, 0).getText().toString());
        // One's own page counts the talents and comments under review or refused too.
        assertEquals("我的才艺", text(page, R.id.profile_talent));
        assertEquals(3, rows(page, R.id.profile_talent_layout));
        assertEquals("3", text(page, R.id.profile_talent_num));
        assertEquals(3, rows(page, R.id.profile_comment_layout));
        // The first four of the five finished medals.
        MedalLinearLayout medalRow = (MedalLinearLayout) medals.getChildAt(0);
        // The medal section's first child is one row holding four medal slots; slots one and four
        // are checked.
        assertEquals("初次分享", text(medalRow, R.id.medal_describe_one));
        assertEquals("结识好友", text(medalRow, R.id.medal_describe_four));
        assertEquals(View.VISIBLE, medalRow.findViewById(R.id.medal_layout_four).getVisibility());
    }

    @Test
    public void someoneElsesPageShowsPublishedOnlyAndWhatIsMissing() throws Exception {
        api.signIn(1);
        // User 5 is 小美, seen while signed in as user 1.
        ProfileActivity page = profile(5, 2, ProfileActivity.class);
        await(() -> rows(page, R.id.profile_medal_layout) > 0 && rows(page, R.id.profile_comment_layout) > 0
                && rows(page, R.id.profile_talent_layout) > 0);

        assertEquals("小美", text(page, R.id.profile_user_name));
        assertEquals("TA的才艺", text(page, R.id.profile_talent));
        assertEquals(2, rows(page, R.id.profile_talent_layout));
        // A section with nothing to show still has a child: the placeholder with
        // profile_empty_text.
        assertEquals("TA 还没有发布点评", text(page.findViewById(R.id.profile_comment_layout), R.id.profile_empty_text));
        assertEquals("TA 还没有获得勋章", text(page.findViewById(R.id.profile_medal_layout), R.id.profile_empty_text));
        // On someone else's page the common row holds 聊天 and then 关注.
        assertEquals("聊天", commonButton(page, 0).getText().toString());
        assertEquals("关注", commonButton(page, 1).getText().toString());
    }

    @Test
    public void followAndUnfollowFromTheProfile() throws Exception {
        api.signIn(1);
        ProfileActivity page = profile(5, 2, ProfileActivity.class);
        Button follow = commonButton(page, 1);

        // The same button follows and then unfollows; its label and the server's follow set for
        // user 1 change together.
        follow.performClick();
        await(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(api.server.state.follows.get(1L).contains(5L));

        follow.performClick();
        await(() -> "关注".equals(follow.getText().toString()));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertFalse(api.server.state.follows.get(1L).contains(5L));
    }

    @Test
    public void chatAndShareOnSomeoneElsesPage() throws Exception {
        api.signIn(1);
        ProfileActivity page = profile(4, 2, ProfileActivity.class);
        await(() -> page.userShow != null);

        commonButton(page, 0).performClick();
        Intent chat = started(page);
        assertEquals(ChatPrivateDetailActivity.class.getName(), chat.getComponent().getClassName());
        // Chat opens with the profile's user as receive_uid.
        assertEquals(4L, chat.getLongExtra("receive_uid", 0));

        page.findViewById(R.id.actionbar_right_btn).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(share);
        assertTrue(share.isShowing());
    }

    @Test
    public void ownEmptyCommentsPromptToCommentOnATalent() throws Exception {
        // User 6, signed in on their own page, has no comments, so the comment section shows the
        // prompt row.
        api.signIn(6);
        ProfileActivity page = profile(6, 2, ProfileActivity.class);
        LinearLayout comments = page.findViewById(R.id.profile_comment_layout);
        await(() -> comments.getChildCount() > 0);
        assertEquals("发布点评", text(comments, R.id.profile_empty_text));

        // Tapping the prompt opens PkActivity with both search_data and user_data extras.
        comments.getChildAt(0).performClick();
        Intent pk = started(page);
        assertEquals(PkActivity.class.getName(), pk.getComponent().getClassName());
        assertNotNull(pk.getSerializableExtra("search_data"));
        assertNotNull(pk.getSerializableExtra("user_data"));
    }

    @Test
    public void refusedRequestsShowTheCachedUserAndErrorRowsThatReload() throws Exception {
        api.signIn(1);
        ProfileActivity first = profile(5, 2, ProfileActivity.class);
        await(() -> first.userShow != null);
        // The port is kept so a new server can come back at the same address the app calls.
        int port = URI.create(api.server.url()).getPort();
        // With the server stopped, every request from the second visit is refused.
        api.server.stop();

        ProfileActivity page = profile(5, 2, ProfileActivity.class);
        LinearLayout talents = page.findViewById(R.id.profile_talent_layout);
        await(() -> talents.getChildCount() > 0 && rows(page, R.id.profile_medal_layout) > 0);
        // The name still shows from what the first visit stored, while talents and medals show
        // rows with a reload button.
        assertEquals("小美", text(page, R.id.profile_user_name));
        assertNotNull(talents.findViewById(R.id.profile_reload_btn));
        assertNotNull(page.findViewById(R.id.profile_medal_layout).findViewById(R.id.profile_reload_btn));

        // A fresh server from the seed on the old port; it replaces api.server, so later state
        // checks go to it.
        api.server = new StubServer(Paths.get("stubs/seed.json"), port);
        talents.findViewById(R.id.profile_reload_btn).performClick();
        // The reload button goes away once the talents arrive, leaving user 5's two talent rows.
        await(() -> talents.findViewById(R.id.profile_reload_btn) == null);
        assertEquals(2, talents.getChildCount());
    }

    private static int rows(ProfileActivity page, int layout) {
        return ((ViewGroup) page.findViewById(layout)).getChildCount();
    }

    private static Button commonButton(ProfileActivity page, int index) {
        ViewGroup row = page.findViewById(R.id.profile_common_layout);
        // Each common button is the first child of its cell in the common row.
        return (Button) ((ViewGroup) row.getChildAt(index)).getChildAt(0);
    }
}
