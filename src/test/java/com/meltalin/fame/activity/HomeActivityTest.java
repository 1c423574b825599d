/*
 * Starts HomeActivity signed in as a seed user, with every request answered by the stub server,
 * and checks what home shows and opens. start waits until the hot talent title is filled, then
 * takes the guide screen that home opens first. refuse makes one endpoint fail with an ApiError to
 * check that home keeps what it showed. pull drags the scroll view to trigger a refetch. started
 * and next wait for each screen home starts and take it. Menu badges and the unread message icon
 * are driven by messages fed to EMChatManager.
 */
package com.meltalin.fame.activity;

import static com.meltalin.fame.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.account.GuideActivity;
import com.meltalin.fame.activity.discovery.DiscoveryActivity;
import com.meltalin.fame.activity.message.MessageListActivity;
import com.meltalin.fame.activity.profile.ProfileActivity;
import com.meltalin.fame.activity.profile.TutorProfileActivity;
import com.meltalin.fame.activity.publish.PublishActivity;
import com.meltalin.fame.activity.setting.SettingActivity;
import com.meltalin.fame.activity.topic.TopicContentActivity;
import com.meltalin.fame.activity.topic.TopicListActivity;
import com.meltalin.fame.activity.tutor.TutorListActivity;
import com.meltalin.fame.data.PkGroupComplexVo;
import com.meltalin.fame.data.TopicJds;
import com.meltalin.fame.data.response.talent.SearchTalentResp;
import com.meltalin.fame.data.response.user.UserBasicInfoListResp;
import com.meltalin.fame.start.NewProcessRunner;
import com.meltalin.fame.view.SexySlidingMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.StubServer;

/** Home and its left menu on the stub server's data, signed in as a seed user. */
@RunWith(NewProcessRunner.class)
public class HomeActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    /**
     * start sets this field and the helpers read it, and a second start replaces it with a new
     * activity.
     */
    private HomeActivity home;

    private HomeActivity start(long userId) throws Exception {
        api.signIn(userId);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The assert makes a failed first fetch fail here rather than in a later check.
        assertTrue(await(() -> text(R.id.home_hot_talent_title).length() > 0));
        // Home opens the first-use guide over itself.
        assertEquals(GuideActivity.class.getName(), next().getComponent().getClassName());
        return home;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void refuse(String path) {
        // Every later call to the path throws ApiError with code 300000. A later on call for the
        // same path replaces this handler, as the pk test does.
        api.server.on(path, call -> {
            throw new StubServer.ApiError(300000, "服务器忙");
        });
    }

    /** The next activity home starts, once it has started one, with its request code. */
    private ShadowActivity.IntentForResult started() throws Exception {
        ShadowActivity shadow = shadowOf(home);
        // Some starts follow a network reply, so the peek is polled until a start is recorded.
        // getNext then removes it, so each call returns the next start.
        assertTrue(await(() -> shadow.peekNextStartedActivityForResult() != null));
        return shadow.getNextStartedActivityForResult();
    }

    private Intent next() throws Exception {
        return started().intent;
    }

    /** Drags the home content down by dy pixels from the top and lets go. */
    private void pull(int dy) {
        View scroll = home.findViewById(R.id.notifying_scroll_view);
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int step = 1; step <= 10; step++) {
            // Each of the ten moves goes dy/10 further, 10 ms apart. For dy 600, y runs 160, 220
            // and on up to 700.
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 100, 100 + dy * step / 10f, 0));
        }
        // The refresh text must show while the finger is still down. The release then hides it and
        // starts the refetch.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_refresh_text).getVisibility());
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
    }

    @Test
    public void feedShowsTheServersTalentsTopicAndTutors() throws Exception {
        start(1);
        // The newest published talent is recommended, the best-scored one is hot.
        assertEquals("摇滚现场", text(R.id.home_recommend_talent_title));
        assertEquals("大山", text(R.id.home_recommend_talent_author));
        assertEquals("街舞即兴", text(R.id.home_hot_talent_title));
        assertEquals("阿杰", text(R.id.home_hot_talent_author));
        assertEquals("舞林大会", text(R.id.home_hot_topic_title));
        assertEquals("王老师", text(R.id.home_hot_commenter_name_one));
        assertEquals("舞蹈导师", text(R.id.home_hot_commenter_status_two));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_hot_commenter_vip_one).getVisibility());
        // With this seed data the third tutor slot stays hidden.
        assertFalse(home.findViewById(R.id.home_hot_commenter_Layout_three).isShown());
    }

    @Test
    public void pullPastTheTopFetchesAgainAndARefusedFetchLeavesTheScreen() throws Exception {
        start(1);
        // Raising talent 6's sorce to 99 makes it the best scored, so after the pull the hot title
        // becomes 魔术表演.
        api.server.state.talents.get(6L).addProperty("sorce", 99);
        pull(600);
        assertEquals(View.GONE, home.findViewById(R.id.home_refresh_text).getVisibility());
        assertTrue(await(() -> text(R.id.home_hot_talent_title).equals("魔术表演")));

        // With getHome refused, the second pull's changes never arrive, so both titles keep what
        // the first pull showed.
        refuse("/selectMe/system/getHome");
        api.server.state.talents.get(2L).addProperty("sorce", 100);
        pull(600);
        // The condition never holds, so this only lets one second of looper time and real time
        // pass for the refused reply to land.
        await(1000, () -> false);
        assertEquals("魔术表演", text(R.id.home_hot_talent_title));
        assertEquals("摇滚现场", text(R.id.home_recommend_talent_title));
    }

    @Test
    public void controlsOpenTheScreensTheyName() throws Exception {
        start(1);
        // The hot talent's cover opens play for its talent, 2, with playType -1.
        home.findViewById(R.id.home_hot_talent_voide_cover).performClick();
        Intent play = next();
        assertEquals(PlayDetailsActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2L, play.getBundleExtra("bundle").getLong("talentId"));
        assertEquals(-1, play.getBundleExtra("bundle").getInt("playType"));

        home.findViewById(R.id.home_hot_topic_image).performClick();
        Intent topic = next();
        assertEquals(TopicContentActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(2L, ((TopicJds) topic.getSerializableExtra("topic")).id);
        // The banner's topic is gone from the server.
        api.server.state.topics.remove(2L);
        home.findViewById(R.id.home_hot_topic_image).performClick();
        assertTrue(await(() -> home.getString(R.string.topic_data_null).equals(ShadowToast.getTextOfLatestToast())));

        home.findViewById(R.id.home_recommend_talent_author_head).performClick();
        Intent profile = next();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The recommended talent is by user 6, so its author head opens ProfileActivity for 6.
        assertEquals(6L, profile.getLongExtra("user_id", 0));

        home.findViewById(R.id.home_hot_commenter_Layout_two).performClick();
        Intent tutor = next();
        assertEquals(TutorProfileActivity.class.getName(), tutor.getComponent().getClassName());
        // The second tutor slot holds user 3, and the tap opens TutorProfileActivity for 3.
        assertEquals(3L, tutor.getLongExtra("user_id", 0));

        // Each row pairs a button id with the activity it must start, and only the class of each
        // start is checked.
        Object[][] buttons = {
                {R.id.home_hot_topic_btn, TopicListActivity.class},
                {R.id.home_hot_talent_btn, RankListActivity.class},
                {R.id.home_hot_commenter_btn, TutorListActivity.class},
                {R.id.home_message_btn, MessageListActivity.class}};
        for (Object[] button : buttons) {
            home.findViewById((Integer) button[0]).performClick();
            assertEquals(((Class<?>) button[1]).getName(), next().getComponent().getClassName());
        }

        // The rank and camera tiles leave with home's exit animation, for a result.
        Object[][] tiles = {{R.id.home_ranklist_layout, RankListActivity.class}, {R.id.home_camera_layout, PublishActivity.class}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            ShadowActivity.IntentForResult started = started();
            assertEquals(((Class<?>) tile[1]).getName(), started.intent.getComponent().getClassName());
            // Both tiles must start with request code 100.
            assertEquals(100, started.requestCode);
        }

        SexySlidingMenu menu = home.findViewById(R.id.id_drawerLayout);
        // The drawer's state is read first, so the check holds whether it begins open or closed.
        boolean open = menu.isDrawerOpen(home.findViewById(R.id.left_menu));
        home.findViewById(R.id.home_menu_btn).performClick();
        // The drawer slides as the screen draws its frames.
        android.graphics.Canvas frame = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        // Drawing the decor view on each poll runs the drawer's frame-driven slide. The wait ends
        // when its open state flips.
        assertTrue(await(() -> {
            home.getWindow().getDecorView().draw(frame);
            return menu.isDrawerOpen(home.findViewById(R.id.left_menu)) != open;
        }));
    }

    @Test
    public void playButtonStartsPkWithTheServersGroup() throws Exception {
        start(1);
        home.findViewById(R.id.home_play_button).performClick();
        Intent pk = next();
        assertEquals(PkActivity.class.getName(), pk.getComponent().getClassName());
        PkGroupComplexVo group = (PkGroupComplexVo) pk.getSerializableExtra("pk_data");
        assertEquals(3, group.getTalentGroup(0).getTalentDetailList().size());
        assertEquals("街舞即兴", group.getCommentGroup(0).getTalentDetail().talentJds.title);
        // One tap must leave the stub's pkGroups size at 1 once it is halved.
        assertEquals(1, api.server.state.pkGroups.size() / 2);
    }

    @Test
    public void withoutAGroupPlayFallsBackToTheTalentList() throws Exception {
        start(1);
        // Too few talents and no comments: the server's group is empty.
        api.server.state.comments.clear();
        api.server.state.talents.keySet().removeAll(java.util.List.of(3L, 4L, 5L));
        home.findViewById(R.id.home_play_button).performClick();
        Intent pk = next();
        assertEquals(PkActivity.class.getName(), pk.getComponent().getClassName());
        SearchTalentResp.Data talents = (SearchTalentResp.Data) pk.getSerializableExtra("search_data");
        assertEquals(3, talents.list.size());
        UserBasicInfoListResp users = (UserBasicInfoListResp) pk.getSerializableExtra("user_data");
        assertEquals("阿杰", users.data.get(0).userShow.nickName);
    }

    @Test
    public void aRefusedPkRequestGivesTheButtonBack() throws Exception {
        start(1);
        refuse("/selectMe/pkGroup/getRandomPkGroup");
        home.findViewById(R.id.home_play_button).performClick();
        // animating turns true on the tap and must go back to false once the refused reply lands,
        // with the rotate view hidden again.
        assertTrue(home.animating);
        assertTrue(await(() -> !home.animating));
        assertEquals(View.GONE, home.findViewById(R.id.home_play_rotate).getVisibility());

        // A refused user list after the talent list gives it back too.
        api.server.on("/selectMe/pkGroup/getRandomPkGroup", call -> Collections.emptyMap());
        // The empty pk group sends play down the talent-list path, whose user request is then
        // refused, so no activity starts.
        refuse("/selectMe/user/getUserShows");
        home.findViewById(R.id.home_play_button).performClick();
        assertTrue(home.animating);
        assertTrue(await(() -> !home.animating));
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void leftMenuShowsTheUserAndOpensItsEntries() throws Exception {
        start(1);
        View menu = home.findViewById(R.id.left_menu);
        assertEquals("小雨", ((TextView) menu.findViewById(R.id.menu_user_name)).getText().toString());
        assertEquals("等级：3", ((TextView) menu.findViewById(R.id.menu_user_level)).getText().toString());
        assertEquals("XP：120/200", ((TextView) menu.findViewById(R.id.menu_user_xp)).getText().toString());
        assertEquals(20, ((android.widget.ProgressBar) menu.findViewById(R.id.menu_user_progress)).getProgress());
        // Seed user 1 has 0 vipdays on the server, so the menu's VIP icon stays gone.
        assertEquals(View.GONE, menu.findViewById(R.id.menu_user_vip).getVisibility());

        menu.findViewById(R.id.menu_user_info).performClick();
        Intent own = next();
        assertEquals(ProfileActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(1L, own.getLongExtra("user_id", 0));
        Object[][] entries = {
                {R.id.menu_discovery, DiscoveryActivity.class},
                {R.id.menu_topic, TopicListActivity.class},
                {R.id.menu_dynamic, DynamicActivity.class},
                {R.id.menu_setting, SettingActivity.class}};
        for (Object[] entry : entries) {
            menu.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void aMembersMenuShowsTheVipIconAndARefusedUserShowsTheCachedOne() throws Exception {
        // The test treats seed user 4 as a member, so the VIP icon shows once the user fetch
        // lands.
        start(4);
        View menu = home.findViewById(R.id.left_menu);
        assertTrue(await(() -> menu.findViewById(R.id.menu_user_vip).getVisibility() == View.VISIBLE));
        assertEquals("阿杰", ((TextView) menu.findViewById(R.id.menu_user_name)).getText().toString());

        // The name changes on the server, which then refuses the user: the cached one shows.
        api.server.state.users.get(4L).addProperty("nickName", "阿杰2");
        refuse("/selectMe/user/getUserAll");
        // The second start signs user 4 in again and builds a new home. With getUserAll refused,
        // the menu keeps the cached name instead of the server's new 阿杰2.
        start(4);
        View second = home.findViewById(R.id.left_menu);
        await(1000, () -> false);
        assertEquals("阿杰", ((TextView) second.findViewById(R.id.menu_user_name)).getText().toString());
    }

    @Test
    public void systemMessagesSetTheMenuBadgesUntilTheirEntryIsOpened() throws Exception {
        start(1);
        // receiveMessage is polled until it returns non-null, so the message from sender 102 with
        // pushType 201 is taken.
        assertTrue(await(() -> EMChatManager.getInstance().receiveMessage("102", "新活动",
                Collections.singletonMap("pushType", "201")) != null));
        View menu = home.findViewById(R.id.left_menu);
        await(() -> menu.findViewById(R.id.menu_discovery_flag).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_discovery_flag).getVisibility());
        // pushType 201 lights the discovery badge, and 118 lights the dynamic badge.
        EMChatManager.getInstance().receiveMessage("102", "有人更新了", Collections.singletonMap("pushType", "118"));
        await(() -> menu.findViewById(R.id.menu_dynamic_flag).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_dynamic_flag).getVisibility());

        // Opening discovery clears only its own badge, and the dynamic badge stays.
        menu.findViewById(R.id.menu_discovery).performClick();
        assertEquals(View.GONE, menu.findViewById(R.id.menu_discovery_flag).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_dynamic_flag).getVisibility());
    }

    @Test
    public void aChatMessageMarksMessagesUnreadAndBackTwiceExits() throws Exception {
        start(1);
        assertTrue(await(() -> EMChatManager.getInstance().receiveMessage("4", "你好",
                Collections.singletonMap("type", "text")) != null));
        android.widget.ImageView messages = home.findViewById(R.id.home_message_btn);
        // A text message from user 4 switches the message button's drawable, which is checked
        // through the resource it was created from.
        assertTrue(await(() -> shadowOf(messages.getDrawable()).getCreatedFromResId() == R.drawable.home_unmessages_btn));

        // The first back press only shows home_press_to_exit, and a second press right after
        // finishes home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.home_press_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
