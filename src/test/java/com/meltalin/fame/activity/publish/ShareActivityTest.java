/*
 * Opens the share page the way the publish opens it, with the recorded video and its cover copied
 * into the video cache, and checks sharing, completing and leaving. The page deletes both files
 * when it closes through a back key press after a share, through 完成, or through a confirmed
 * prompt, while a back key press before any share only asks. WXAPIFactory and Tencent take a
 * handed-over account here, and tearDown clears both so that one test's account does not carry
 * into the next.
 */
package com.meltalin.fame.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.profile.MeTCListActivity;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.util.CacheDirs;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The share page after a recorded talent was published: share, complete, or leave. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setUp makes both files again for each test, so exists() shows whether the page deleted them.
     */
    private File video;
    private File cover;

    /**
     * Signed in, with the user's info fetched as home's menu fetches it; the recorded video and
     * its cover in the cache, as the publish leaves them.
     */
    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        api.signIn(1);
        UserApi.fetchUserInfo(app, 1L, null);
        // The fetch is asynchronous, so the test polls until MesUser.me is set.
        assertTrue(StubServerRule.await(() -> MesUser.me() != null));
        String dir = CacheDirs.getCacheDirByType(app, CacheDirs.TYPE_VIDEO);
        // record_1.mp4 and thumb_0.jpg are the names the publish leaves in the cache, and open
        // passes their paths as extras.
        video = Files.copy(Paths.get("stubs/files/talent.mp4"), Paths.get(dir, "record_1.mp4")).toFile();
        cover = Files.copy(Paths.get("stubs/files/cover.png"), Paths.get(dir, "thumb_0.jpg")).toFile();
    }

    @After
    public void tearDown() {
        // Both accounts are cleared after every test, including one that failed.
        WXAPIFactory.clearHandedAccount();
        Tencent.clearHandedAccount();
    }

    @Test
    public void wechatShareReachesWechatAndLeavingThenAsksNothing() throws Exception {
        // Once the account is handed over, the click can reach the share. The answer starts an
        // activity on the application, not on the page, so the application's shadow is polled.
        WXAPIFactory.handOverAccount("wx-xiaoyu", "小雨", null, 2);
        ShareActivity share = open();
        share.findViewById(R.id.weixin).performClick();

        // The server's share text goes to WeChat, which answers through the app's entry screen.
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent found by the last poll.
        assertTrue(StubServerRule.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(app.getPackageName() + ".wxapi.WXEntryActivity", next[0].getComponent().getClassName());

        // After a share, back finishes at once without the prompt and deletes both files.
        share.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(share.isFinishing());
        assertFalse(video.exists());
        assertFalse(cover.exists());
    }

    @Test
    public void talentUnderReviewIsSharedByItsAuthor() throws Exception {
        Tencent.handOverAccount("qq-xiaoyu", "小雨", "", "女");
        // Talent 7 is under review, yet its author can share it: the title joins the name and the
        // talent's title, and the link ends with the id.
        ShareActivity share = open(7, "审核中的舞蹈");
        share.findViewById(R.id.qq).performClick();

        assertTrue(StubServerRule.await(() -> Tencent.lastShare() != null));
        assertEquals("小雨分享了小雨的才艺《审核中的舞蹈》", Tencent.lastShare().getString("title"));
        // The target link is the stub server's base URL followed by /share/talent/ and the
        // talent's id.
        assertEquals(api.server.url() + "/share/talent/7", Tencent.lastShare().getString("targetUrl"));
    }

    @Test
    public void completeOpensMyTalentsAndDeletesTheFiles() {
        ShareActivity share = open();
        share.findViewById(R.id.complete).performClick();

        // 完成 starts the list with list_type 1 and user_id 1 (the signed-in user), finishes the
        // page and deletes the files.
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(MeTCListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("list_type", 0));
        assertEquals(1L, next.getLongExtra("user_id", 0));
        assertTrue(share.isFinishing());
        assertFalse(video.exists());
        assertFalse(cover.exists());
    }

    @Test
    public void backBeforeSharingAsksAndConfirmingDeletesTheFiles() {
        ShareActivity share = open();
        // With nothing shared yet, back only shows the prompt: the page stays open and the video
        // stays on disk.
        share.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("还没有分享，确定放弃吗？", ((TextView) prompt.findViewById(R.id.content_tv)).getText().toString());
        assertFalse(share.isFinishing());
        assertTrue(video.exists());
        // Confirming finishes the page and deletes both files.
        prompt.findViewById(R.id.sure_btn).performClick();
        assertTrue(share.isFinishing());
        assertFalse(video.exists());
        assertFalse(cover.exists());
    }

    /** Opened as the publish opens it (CommentDialogHelper.published) for the user's talent 1. */
    private ShareActivity open() {
        // Talent 1, 第一次唱歌, is user 1's talent in the seed.
        return open(1, "第一次唱歌");
    }

    private ShareActivity open(long talentId, String title) {
        // isFromRecord true and videoType 2 describe a recorded talent, as the publish sends it.
        Intent intent = new Intent(app, ShareActivity.class)
                .putExtra("videoPath", video.getPath())
                .putExtra("imagePath", cover.getPath())
                .putExtra("talentOrCommentId", talentId)
                .putExtra("talentOrComment", title)
                .putExtra("isFromRecord", true)
                .putExtra("videoType", 2);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

}
