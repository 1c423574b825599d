/*
 * Drives PlayDetailsActivity under Robolectric against the stub server rule. Each test signs in a
 * seed user, calls PlayDetailsLauncher from a bare host activity, builds the player from the
 * intent the host recorded, and waits until the related rows that the activity loads over HTTP are
 * in place. The checks then read the screen's views, the video view's shadow, dialogs, toasts,
 * started intents and broadcasts, and also the server's state maps, to see what each request
 * changed. Helpers find action buttons by their text, share-panel items by their adapter "name"
 * entry, and views in windows added outside the activity. Every wait goes through
 * StubServerRule.await, because requests take real time.
 */
package com.meltalin.fame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.profile.MeTCListActivity;
import com.meltalin.fame.activity.profile.MeTCListActivityTest;
import com.meltalin.fame.activity.publish.ShareActivity;
import com.meltalin.fame.api.SettingApi;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.MesSetting;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.SystemResp;
import com.meltalin.fame.start.DeviceRetriever;
import com.meltalin.fame.util.PlayDetailsLauncher;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Watching a talent or a comment, opened as a card opens it (PlayDetailsLauncher), on the stub
 * server's seed: talent 2 of 阿杰 (user 4), commented on by 王老师 and 李老师 (tutors) and 小雨
 * (user 1); 小美 (5) has talent 3; 大山 (6) has none; 阿杰 is a member.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayDetailsActivityTest {

    /**
     * Each test gets a fresh stub server whose state maps (talents, comments, follows, reports)
     * the tests read and change directly.
     */
    @Rule
    public final StubServerRule api = new StubServerRule();
    /**
     * A plain Activity used only as the launching context: PlayDetailsLauncher starts from it, and
     * its shadow records the intent that the players are then built from.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // setup() takes the host through create, start and resume, so it can start activities.
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void talentPlaysWithItsAuthorLevelsAndComments() throws Exception {
        signIn(6);
        // The splash has kept the server's settings (the talent types).
        SettingApi.getSystemSetting(home, new ResponseCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                ((SystemResp) response).data.save(home);
            }
        });
        // The wait ends once MesSetting.load returns the saved settings, which the type line
        // asserted below needs.
        await(() -> MesSetting.load(home) != null);
        ActivityController<PlayDetailsActivity> controller = openTalent(2, "阿杰");
        PlayDetailsActivity play = controller.get();

        assertEquals("街舞即兴", text(play, R.id.actionbar_title));
        assertTrue(text(play, R.id.talent_name_talent_type).endsWith("类型：舞蹈-街舞"));
        assertEquals("阿杰", text(play, R.id.user_name));
        assertEquals("投票：12", text(play, R.id.talent_look_num));
        assertEquals("选手等级：3", text(play, R.id.talent_vote_num));
        assertEquals("评委等级：1", text(play, R.id.user_comment_level));
        // Newest first: 小雨's, then the two tutors' (votes hidden, tutor badge shown).
        LinearLayout rows = play.findViewById(R.id.related_layout);
        assertEquals(3, rows.getChildCount());
        assertEquals("我也想学", text(rows.getChildAt(0), R.id.comment_title));
        assertEquals("投票：2", text(rows.getChildAt(0), R.id.comment_voteNum));
        assertEquals("李老师", text(rows.getChildAt(1), R.id.comment_author));
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.comment_tutor_button).getVisibility());
        // The count label agrees with the three rows built above.
        assertEquals("3", text(play, R.id.related_talent_comment_num));

        // The device's player has loaded the video: it plays, and pauses with the screen.
        ShadowVideoView player = shadowOf(play.videoView.getVideoView());
        // The expected URL is the server's URL plus the talent's originalVedio path, exactly as
        // openTalent passes it to the launcher.
        assertEquals(api.server.url() + "/files/talent.mp4", player.getVideoURIString());
        // The VideoView shadow never prepares by itself, so the test invokes the prepared listener
        // by hand; the 200 ms idle then runs whatever that callback posted on the main looper.
        player.getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // controller.pause drives onPause, which has to pause the player; resume puts the activity
        // back in the resumed state for the steps that follow.
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        controller.resume();

        // The rotate control goes landscape; Back first comes back from it.
        play.findViewById(R.id.rotation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
        assertEquals(View.GONE, play.findViewById(R.id.info_layout).getVisibility());
        // true means the key was consumed by leaving landscape rather than by closing, which the
        // isFinishing check below confirms.
        assertTrue(play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
        assertEquals(View.VISIBLE, play.findViewById(R.id.info_layout).getVisibility());
        assertFalse(play.isFinishing());
    }

    @Test
    public void commentRowPlaysTheCommentWithItsTalent() throws Exception {
        signIn(6);
        PlayDetailsActivity talent = openTalent(2, "阿杰").get();
        LinearLayout talentRows = talent.findViewById(R.id.related_layout);
        // Rows are newest first, so row 1 is a tutor's comment; the click starts a comment player,
        // whose intent getNextStartedActivity hands to open.
        talentRows.getChildAt(1).performClick();
        PlayDetailsActivity comment = open(shadowOf(talent).getNextStartedActivity()).get();

        assertEquals("动作再放开些", text(comment, R.id.actionbar_title));
        assertEquals("李老师", text(comment, R.id.user_name));
        assertEquals(api.server.url() + "/files/talent.mp4",
                shadowOf(comment.videoView.getVideoView()).getVideoURIString());
        // A tutor's comment: no level buttons.
        assertEquals(View.GONE, comment.findViewById(R.id.level_layout).getVisibility());
        assertEquals("相关才艺", text(comment, R.id.related_talent_comment));
        LinearLayout rows = comment.findViewById(R.id.related_layout);
        assertEquals(1, rows.getChildCount());
        assertEquals("街舞即兴", text(rows.getChildAt(0), R.id.talent_title));
        assertEquals("阿杰", text(rows.getChildAt(0), R.id.talent_author));
        assertEquals("点评：3", text(rows.getChildAt(0), R.id.talent_commentNum));

        rows.getChildAt(0).performClick();
        // The related talent row starts the talent's player; its "bundle" extra carries talentId 2
        // and playType -1.
        Bundle next = shadowOf(comment).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals(2L, next.getLong("talentId"));
        assertEquals(-1, next.getInt("playType"));
    }

    @Test
    public void followButtonFollowsAndUnfollowsTheAuthor() throws Exception {
        signIn(6);
        PlayDetailsActivity play = openTalent(2, "阿杰").get();
        TextView follow = play.findViewById(R.id.play_details_attention_btn);
        assertEquals("关注", follow.getText().toString());

        // The label change is awaited rather than the state, so both the server's reply and its
        // effect on the UI are in place before checking.
        follow.performClick();
        await(() -> "已关注".equals(follow.getText().toString()));
        // follows maps a follower's id to the ids they follow: user 6 following author 4 puts 4 in
        // the set under 6.
        assertTrue(api.server.state.follows.get(6L).contains(4L));

        follow.performClick();
        await(() -> "关注".equals(follow.getText().toString()));
        assertFalse(api.server.state.follows.get(6L).contains(4L));
    }

    @Test
    @Config(shadows = DeviceRetriever.class)
    public void recordedCommentGoesToTheTalent() throws Exception {
        signIn(6);
        PlayDetailsActivity play = openTalent(2, "阿杰").get();
        button(play, "点评").performClick();
        // The comment button asks first with an alert whose title names the talent.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("点评：街舞即兴", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button, which starts the capture intent.
        shadowOf(Looper.getMainLooper()).idle();

        // The device's camera records a video and hands it back as Android does.
        Intent capture = shadowOf(play).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // The URI is registered with the shadow content resolver so the activity can read the
        // stub's talent file through it; receiveResult then delivers RESULT_OK with that URI, as a
        // camera app returns it.
        Uri recorded = Uri.parse("content://media/external/video/media/7");
        shadowOf(play.getContentResolver()).registerInputStream(recorded,
                new FileInputStream("stubs/files/talent.mp4"));
        shadowOf(play).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(recorded));
        // The upload is done when the server holds a comment under id 7, the id it gives this new
        // comment.
        await(() -> api.server.state.comments.containsKey(7L));
        // Other screens may start along the way; awaitStarted drops them until the share screen
        // comes.
        Intent share = awaitStarted(play, ShareActivity.class);

        JsonObject comment = api.server.state.comments.get(7L);
        assertEquals(6, comment.get("userId").getAsLong());
        assertEquals(2, comment.get("talentId").getAsLong());
        // It waits for review: the talent counts it once it is published; 完成 shows it on the
        // 审核中 tab of one's comments.
        assertEquals(3, api.server.state.talents.get(2L).get("commentSums").getAsInt());
        MeTCListActivity mine = MeTCListActivityTest.completed(share);
        assertTrue(((RadioButton) mine.findViewById(R.id.tc_audit)).isChecked());
        assertEquals(comment.get("title").getAsString(),
                text(MeTCListActivityTest.row(mine, 1, 0), R.id.comment_title));
    }

    @Test
    public void shareHandsTheServersTextToTheTarget() throws Exception {
        signIn(6);
        Tencent.handOverAccount("qq-6", "大山", "", "男");
        PlayDetailsActivity play = openTalent(2, "阿杰").get();
        button(play, "分享").performClick();
        tapShareItem("QQ");
        // lastShare turns non-null once the share bundle reaches the SDK.
        await(() -> Tencent.lastShare() != null);

        Bundle shared = Tencent.lastShare();
        assertEquals("大山分享了阿杰的才艺《街舞即兴》", shared.getString("title"));
        assertEquals(api.server.url() + "/share/talent/2", shared.getString("targetUrl"));
        assertEquals(api.server.url() + "/files/cover.png", shared.getString("imageUrl"));

        // A comment's player (full screen) shares that comment from its QQ icon.
        ((LinearLayout) play.findViewById(R.id.related_layout)).getChildAt(2).performClick();
        PlayDetailsActivity comment = open(shadowOf(play).getNextStartedActivity()).get();
        comment.findViewById(R.id.rotation).performClick();
        comment.findViewById(R.id.qq).performClick();
        // lastShare still returns the first bundle until the comment's share arrives, so the wait
        // compares identity with it.
        await(() -> Tencent.lastShare() != shared);
        String commentUrl = Tencent.lastShare().getString("targetUrl");
        // Cleared before the assertion so a failing URL check does not leave the handed account
        // behind.
        Tencent.clearHandedAccount();
        assertEquals(api.server.url() + "/share/comment/1", commentUrl);
    }

    @Test
    public void reportFromThePanelReportsTheTalent() throws Exception {
        signIn(6);
        PlayDetailsActivity play = openTalent(2, "阿杰").get();
        button(play, "分享").performClick();
        tapShareItem("举报");
        // The report button lies in a window added outside the activity's views, so windowView
        // searches the window manager.
        windowView(R.id.theftBtn).performClick();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // reports is a list; the first entry is this test's report, naming the reporter 6, the
        // author 4 and the talent 2.
        JsonObject report = api.server.state.reports.get(0);
        assertEquals(6, report.get("userId").getAsLong());
        assertEquals(4, report.get("reportUserId").getAsLong());
        assertEquals(2, report.get("reportTalentId").getAsLong());
    }

    @Test
    public void memberDownloadsThePicture() throws Exception {
        // User 4 is the seed's member, so the download goes ahead instead of asking to buy
        // membership.
        signIn(4);
        PlayDetailsActivity play = openTalent(3, "小美").get();
        button(play, "分享").performClick();
        tapShareItem("下载");
        await(() -> ShadowToast.getLatestToast() != null);

        // The talent's picture (not its video) is saved and opens in the device's viewer.
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // The viewer is started from the application context, so the application's shadow records
        // it, not the player's.
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/*", viewer.getType());
        assertTrue(viewer.getDataString().startsWith("content://media/"));
    }

    @Test
    public void ownTalentIsDeletedFromThePanel() throws Exception {
        // User 1 owns talent 1, so the panel offers deletion; the activity finishes once the
        // server has deleted it.
        signIn(1);
        PlayDetailsActivity play = openTalent(1, "小雨").get();
        button(play, "分享").performClick();
        tapShareItem("删除");
        await(play::isFinishing);

        assertFalse(api.server.state.talents.containsKey(1L));
        // published checks the last broadcast's action; its type extra is 6 for a deleted talent.
        assertEquals(6, published().getIntExtra("type", 0));
    }

    @Test
    public void ownCommentIsDeletedFromThePanel() throws Exception {
        signIn(1);
        PlayDetailsActivity talent = openTalent(2, "阿杰").get();
        ((LinearLayout) talent.findViewById(R.id.related_layout)).getChildAt(0).performClick();
        PlayDetailsActivity comment = open(shadowOf(talent).getNextStartedActivity()).get();
        button(comment, "分享").performClick();
        tapShareItem("删除");
        await(comment::isFinishing);

        assertFalse(api.server.state.comments.containsKey(4L));
        // A deleted comment broadcasts type 8, against 6 for a talent.
        assertEquals(8, published().getIntExtra("type", 0));
    }

    @Test
    public void ownContentOffersOnlyShareAndOthersFollowCommentShare() throws Exception {
        signIn(1);
        // On one's own talent the button row holds a single button.
        assertEquals(1, buttons(openTalent(1, "小雨").get()).getChildCount());
        PlayDetailsActivity others = openTalent(2, "阿杰").get();
        LinearLayout buttons = buttons(others);
        assertEquals(3, buttons.getChildCount());
        assertEquals("点评", ((TextView) buttons.getChildAt(1)).getText().toString());
        // Another's comment: follow and share.
        ((LinearLayout) others.findViewById(R.id.related_layout)).getChildAt(1).performClick();
        assertEquals(2, buttons(open(shadowOf(others).getNextStartedActivity()).get()).getChildCount());
    }

    @Test
    public void noCommentsAndARefusedCommentCallShowTheirRows() throws Exception {
        signIn(6);
        // Talent 4 has no comments, so the list holds only the empty-state row.
        LinearLayout rows = openTalent(4, "阿杰").get().findViewById(R.id.related_layout);
        assertEquals("TA 还没有被点评", text(rows.getChildAt(0), R.id.profile_empty_text));

        // Talent 5 is taken down while it opens: the comment search is refused.
        JsonObject talent = api.server.state.talents.get(5L);
        api.server.state.talents.remove(5L);
        rows = openTalent(talent, "大山").get().findViewById(R.id.related_layout);
        View reload = rows.getChildAt(0).findViewById(R.id.profile_reload_btn);
        assertNotNull(reload);

        // Putting it back lets the reload succeed with the same empty answer as talent 4.
        api.server.state.talents.put(5L, talent);
        reload.performClick();
        // rows was reassigned above, so the lambda needs this effectively final copy.
        LinearLayout reloaded = rows;
        await(() -> reloaded.getChildAt(0).findViewById(R.id.profile_empty_text) != null);
        assertEquals("TA 还没有被点评", text(rows.getChildAt(0), R.id.profile_empty_text));
    }

    @Test
    public void nonMemberIsAskedToBuyMembership() throws Exception {
        signIn(6);
        PlayDetailsActivity play = openTalent(2, "阿杰").get();
        button(play, "分享").performClick();
        tapShareItem("下载");
        // getLatestDialog can be non-null before the dialog shows, so both are checked.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertEquals("请购买会员", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv))
                .getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        assertEquals(BuyVipActivity.class.getName(),
                shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyShareAnswerAndMissingWeixinAreToldToTheUser() throws Exception {
        signIn(4);
        // 小雨's talent 7 is still under review: the server has nothing to share for it but to her.
        PlayDetailsActivity play = openTalent(7, "小雨").get();
        button(play, "分享").performClick();
        tapShareItem("新浪");
        // showedToast matches any toast shown so far, not only the latest.
        await(() -> ShadowToast.showedToast("分享内容不能为空"));

        // Reset in finally, so later tests see the app installed even when the wait fails.
        WXAPIFactory.setAppInstalled(false);
        try {
            button(openTalent(2, "阿杰").get(), "分享").performClick();
            tapShareItem("微信");
            await(() -> ShadowToast.showedToast("请下载微信客户端后分享!"));
        } finally {
            WXAPIFactory.setAppInstalled(true);
        }
    }

    /** Signs in as the app's login does: the session, then the user's own info. */
    private void signIn(long userId) throws Exception {
        api.signIn(userId);
        UserApi.fetchUserInfo(home, userId, null);
        await(() -> MesUser.me() != null);
    }

    /** Taps the talent's card as home shows it, and waits for its related rows. */
    private ActivityController<PlayDetailsActivity> openTalent(long talentId, String author)
            throws Exception {
        // Looks the talent up in the server's state; the JsonObject overload does the launching.
        return openTalent(api.server.state.talents.get(talentId), author);
    }

    /**
     * Feeds the launcher the talent's fields from the server's JSON, putting the server's URL
     * before the picture and video paths, with the author name given separately.
     */
    private ActivityController<PlayDetailsActivity> openTalent(JsonObject talent, String author)
            throws Exception {
        PlayDetailsLauncher.startTalentPlay(home, talent.get("id").getAsLong(), talent.get("title").getAsString(),
                api.server.url() + talent.get("originalPic").getAsString(),
                api.server.url() + talent.get("originalVedio").getAsString(),
                talent.get("sorce").getAsInt(), talent.get("talentTypeId").getAsInt(),
                talent.get("nextTalentTypeId").getAsInt(), talent.get("userId").getAsLong(),
                author, 0);
        // The launcher only records an intent on home's shadow; building from that intent is what
        // runs the player.
        return open(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Every caller gets a player that is resumed and has its related rows loaded.
     */
    private ActivityController<PlayDetailsActivity> open(Intent intent) throws Exception {
        ActivityController<PlayDetailsActivity> controller =
                Robolectric.buildActivity(PlayDetailsActivity.class, intent).setup();
        LinearLayout rows = controller.get().findViewById(R.id.related_layout);
        // The rows layout fills with comments, a related talent, an empty row or a reload row, so
        // a child count above zero covers each outcome.
        await(() -> rows.getChildCount() > 0);
        return controller;
    }

    private static LinearLayout buttons(Activity play) {
        return play.findViewById(R.id.attention_comment_share_layout);
    }

    /**
     * Buttons are matched by text because the set differs between one's own content and others';
     * an AssertionError names the missing text.
     */
    private static View button(Activity play, String text) {
        LinearLayout buttons = buttons(play);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (text.equals(((TextView) buttons.getChildAt(i)).getText().toString())) {
                return buttons.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** A view of a window shown over the screen (the share panel, the report window). */
    private static View windowView(int id) {
        // Walks from the last window to the first so the newest one wins; windows that are not
        // shown are skipped.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null && windows.get(i).isShown()) {
                return view;
            }
        }
        throw new AssertionError("no window shows " + id);
    }

    /** Taps the share panel's item of that name. */
    private static void tapShareItem(String name) {
        // The share panel is its own window, reached through windowView.
        GridView grid = (GridView) windowView(R.id.share_gridView);
        Adapter items = grid.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Each adapter item is a Map with a "name" entry; performItemClick with a null view
            // calls the grid's item listener with the position and id.
            if (name.equals(((Map<?, ?>) items.getItem(i)).get("name"))) {
                grid.performItemClick(null, i, items.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no share item " + name);
    }

    /** Waits for the activity to start a screen of that class. */
    private static Intent awaitStarted(Activity activity, Class<?> screen) throws InterruptedException {
        Intent[] found = {null};
        await(() -> {
            // Each poll pops started intents until one matches or none remain; intents without a
            // component are skipped, and popped intents that do not match are gone for later
            // reads.
            for (Intent next; found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Intent published() {
        // The last broadcast must carry the publish action; callers read its type extra.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.meltalin.fame.publish.video", last.getAction());
        return last;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Fails with "nothing came" when StubServerRule.await gives up.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue("nothing came", StubServerRule.await(done));
    }
}
