/*
 * Builds VideoActivity from a hand-made intent carrying the extras the player reads, then uses
 * ShadowVideoView to check that the video address reaches the view and that playback starts once
 * the view reports it is prepared. With isTalent set, going full screen reveals the comment
 * control, whose dialog title carries the talent name.
 */
package com.meltalin.fame.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.view.VideoPlayView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

/** The plain player: it plays its video and, for a talent, offers the comment dialog. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void talentVideoPlaysAndOffersTheCommentDialog() throws Exception {
        api.signIn(6);
        // No screen starts the player yet: its intent as it reads it.
        String video = api.server.url() + "/files/talent.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("name", "街舞即兴").putExtra("image", api.server.url() + "/files/cover.png")
                .putExtra("video", video).putExtra("talentId", 2L).putExtra("talentName", "街舞即兴")
                .putExtra("userId", 4L).putExtra("isTalent", true);
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        VideoPlayView player = screen.findViewById(R.id.video);
        ShadowVideoView device = shadowOf(player.getVideoView());
        assertEquals(video, device.getVideoURIString());
        // The shadow view never prepares by itself, so the test fires onPrepared; idling the main
        // looper for 200 ms runs whatever the player posts after preparation before its state is
        // read.
        device.getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ShadowVideoView.START, device.getCurrentVideoState());

        // Full screen shows the top bar with the comment control.
        screen.findViewById(R.id.rotation).performClick();
        screen.findViewById(R.id.comment).performClick();
        assertEquals("点评：街舞即兴", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
