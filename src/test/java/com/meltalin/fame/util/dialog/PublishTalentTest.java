/*
 * Publishes against a stub server and checks the stored records. One test submits a picked video
 * and cover as user 1's talent. The other has user 2 record a video comment on talent 1 through
 * the comment dialog and the capture job. In both cases the helper uploads the files, creates the
 * record, sends a publish broadcast carrying a list type, then opens ShareActivity. The test reads
 * the new record's id from the share intent and compares the server's stored fields and downloaded
 * files with the inputs.
 */
package com.meltalin.fame.util.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.publish.ShareActivity;
import com.meltalin.fame.prefs.UserPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * A video and its cover are uploaded to the stub server's storage and made a talent (or a video
 * comment) there; the lists are told and the share page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTalentTest {

    @Rule
    public final StubServerRule api = new StubServerRule();
    private Activity activity;
    private final byte[] video = {1, 2, 3};
    /**
     * The video and cover bytes differ, so each downloaded file can be matched to its source.
     */
    private final byte[] cover = {4, 5};

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void pickedVideoBecomesTheUsersTalent() throws Exception {
        signIn(1);
        // 201 comes back as the stored talent's nextTalentTypeId.
        CommentDialogHelper.submitTalentWithFile(activity, "街舞", "", 2, 201, write("v.mp4", video),
                write("c.jpg", cover), "", "");

        // List type 2 is the type a talent publish broadcasts.
        Intent share = awaitShare(2);
        JsonObject talent = api.server.state.talents.get(share.getLongExtra("talentOrCommentId", 0));
        assertEquals(1, talent.get("userId").getAsLong());
        assertEquals(201, talent.get("nextTalentTypeId").getAsInt());
        // The field names are spelled as the server stores them.
        assertArrayEquals(video, get(talent.get("originalVedio").getAsString()));
        assertArrayEquals(cover, get(talent.get("originalPic").getAsString()));
        // A new talent is stored with auditStatus 1.
        assertEquals(1, talent.get("auditStatus").getAsInt());
    }

    @Test
    public void recordedCommentGoesToTheTalent() throws Exception {
        signIn(2);
        CommentDialogHelper.showCommentDialog(activity, "点评", "", 1L, "王老师", 1L, "小雨");
        // Tapping the positive button is what starts the video capture.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE,
                shadowOf(activity).getNextStartedActivity().getAction());
        // What the capture would hand on: the job, a video and its first frame.
        Bundle job = activity.getFragmentManager().findFragmentByTag("video_capture").getArguments();
        CommentDialogHelper.upload(activity, job, write("r.mp4", video), write("f.jpg", cover), true);

        // List type 7 is the type a video comment broadcasts, and its share intent also names the
        // talent's author.
        Intent share = awaitShare(7);
        assertEquals(1L, share.getLongExtra("talentAuthorId", 0));
        JsonObject comment = api.server.state.comments.get(share.getLongExtra("talentOrCommentId", 0));
        assertEquals(2, comment.get("userId").getAsLong());
        assertEquals(1, comment.get("talentId").getAsLong());
        assertArrayEquals(video, get(comment.get("originalVedio").getAsString()));
        // Under review, the talent doesn't count it yet.
        assertEquals(1, comment.get("auditStatus").getAsInt());
        // With the comment at auditStatus 1, talent 1's commentSums stays at 0.
        assertEquals(0, api.server.state.talents.get(1L).get("commentSums").getAsInt());
    }

    private void signIn(long userId) {
        // The server issues a session for the id, and saving it makes the helper's requests run as
        // that user.
        new UserPrefs(activity).saveSession(userId, api.server.signIn(userId));
    }

    /** Waits for the share page; the publish broadcast before it carries the list type. */
    private Intent awaitShare(int type) throws InterruptedException {
        Intent next = null;
        // Polls at most 250 times at 20 ms, about five seconds, idling the main looper each round
        // so that callbacks posted from the upload run.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no share page", next);
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The publish broadcast is expected to be the last one sent before the share page opened.
        Intent published = sent.get(sent.size() - 1);
        assertEquals("com.meltalin.fame.publish.video", published.getAction());
        assertEquals(type, published.getIntExtra("type", 0));
        return next;
    }

    private static String write(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file.getPath();
    }

    /**
     * Reads the whole response body from the URL.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
