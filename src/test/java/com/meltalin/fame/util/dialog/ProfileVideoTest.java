/*
 * Runs the profile video path against a stub server. With user 1 signed in, openVideoEditor starts
 * a video capture and leaves a fragment tagged "video_capture" whose arguments are the upload job.
 * upload then gets that job plus a video and a cover written to the cache directory. The test
 * waits for the success toast, fetches user 1 from the server and checks two things: the cover is
 * stored under an upload path, and the video URL serves the same bytes.
 */
package com.meltalin.fame.util.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.user.UserInfoResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The edit page's video row: a recorded video and its cover become the user's profile video. */
@RunWith(RobolectricTestRunner.class)
public class ProfileVideoTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void recordedVideoBecomesTheProfileVideo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        api.signIn(1);
        CommentDialogHelper.openVideoEditor(activity);
        // Idling lets the posted work start the capture and add the fragment before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
        // What the capture would hand on: the job, a video and its first frame.
        Bundle job = activity.getFragmentManager().findFragmentByTag("video_capture").getArguments();
        byte[] video = {1, 2, 3};
        CommentDialogHelper.upload(activity, job, write("show.mp4", video), write("show.jpg", new byte[]{4}), true);

        // The upload completes asynchronously, so the test waits for the toast text instead of
        // checking at once.
        assertTrue(StubServerRule.await(() -> "资料修改成功".equals(ShadowToast.getTextOfLatestToast())));
        // A one-element array lets the anonymous callback hand its result out of a final local.
        MesUser[] user = new MesUser[1];
        UserApi.fetchUserInfo(activity, 1L, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                user[0] = ((UserInfoResp) response).data;
            }
        });
        assertTrue(StubServerRule.await(() -> user[0] != null));
        assertTrue(user[0].userExt.showVideoPic.contains("/upload/"));
        // Reading the stored URL back over the connection checks that the server kept the uploaded
        // bytes, not just a name.
        try (InputStream in = new URL(user[0].userExt.showVideo).openStream()) {
            assertArrayEquals(video, in.readAllBytes());
        }
    }

    /**
     * Writes into the app's cache directory, replacing any file of that name, and returns the path
     * that upload expects.
     */
    private static String write(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file.getPath();
    }
}
