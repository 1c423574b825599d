/*
 * Exercises two CommentDialogHelper paths on a bare Activity with no session. The comment dialog
 * sends a signed-out user to LoginActivity. The chat video path starts a camera capture, copies
 * the returned video and broadcasts the copy's path. The video test drives the capture result
 * through Robolectric shadows, so the order matters: the capture intent is taken before the result
 * is delivered, and the main looper is idled after each step so posted work runs.
 */
package com.meltalin.fame.util.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.meltalin.fame.activity.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Comment dialog and video capture, as the chat and the comment buttons use them. */
@RunWith(RobolectricTestRunner.class)
public class CommentDialogHelperTest {

    /**
     * JUnit builds a new test instance for every test, so each test gets its own Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void signedOutUserIsSentToLoginInsteadOfTheDialog() {
        CommentDialogHelper.showCommentDialog(activity, "title", "", 5L, "me", 7L, "author");
        // getNextStartedActivity also removes the intent from the shadow's queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(CommentDialogHelper.checkLoginState(activity));
    }

    @Test
    public void chatVideoIsTakenFromTheCameraCopiedAndBroadcast() throws Exception {
        CommentDialogHelper.show(activity);
        // Idling runs whatever show posted to the main looper, so the capture has been started
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());

        byte[] video = {1, 2, 3, 4};
        Uri recorded = Uri.parse("content://media/external/video/media/1");
        // Reading the recorded Uri through the content resolver now yields the four bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(recorded,
                new ByteArrayInputStream(video));
        // The result is delivered against the same intent that started the capture, which is how
        // it reaches the waiting request.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(recorded));
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is taken because others may have been sent before it.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("com.meltalin.fame.take.video", broadcast.getAction());
        File copy = new File(broadcast.getStringExtra("video"));
        // The broadcast path must name a file holding exactly the recorded bytes.
        assertArrayEquals(video, Files.readAllBytes(copy.toPath()));
    }
}
