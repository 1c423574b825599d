/*
 * Drives the private chat's picture, voice and video paths under Robolectric against the stub
 * server. Each test signs user 1 in and opens the chat with user 2. It then triggers a flow
 * through buttons, raw touch events or the broadcasts that the crop and capture screens send. It
 * polls until the chat SDK's last message in conversation "2" reaches SUCCESS, then checks that
 * message's attributes and fetches its uploaded bytes back from the server. Received messages come
 * from ChatUser.receive, and rows are read from the real list view, offset past its pull header.
 */
package com.meltalin.fame.activity.chat;

import static com.meltalin.fame.StubServerRule.await;
import static com.meltalin.fame.activity.chat.ChatUser.openChat;
import static com.meltalin.fame.activity.chat.ChatUser.receive;
import static com.meltalin.fame.activity.chat.ChatUser.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.crop.CropPreviewActivity;
import com.meltalin.fame.start.NewProcessRunner;
import com.meltalin.fame.util.CacheDirs;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

/** Pictures, voice and video in the private chat: taken, uploaded to the stub server, sent, shown. */
@RunWith(NewProcessRunner.class)
public class ChatMediaTest {

    /**
     * JUnit builds a new test object for each method, so each test gets its own rule; its server's
     * url() is the prefix every upload URL is checked against.
     */
    @Rule
    public final StubServerRule api = new StubServerRule();
    /**
     * Set in setUp and used by row() and most assertions.
     */
    private ChatPrivateDetailActivity chat;

    @Before
    public void setUp() throws Exception {
        // Sign-in comes before the chat opens so that sends succeed; the other chat test shows a
        // send made before the chat login failing.
        ChatUser.signIn(api, 1);
        // A plain set-up Activity serves as the launcher; openChat builds
        // ChatPrivateDetailActivity from the intent it starts for user 2.
        chat = openChat(Robolectric.buildActivity(Activity.class).setup().get(), 2, "王老师");
        // The device has its SD card in.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Media messages are uploaded before they are sent, so the message is returned only once await
     * sees SUCCESS; if await gives up, the assertion fails the test rather than returning a
     * half-sent message.
     */
    private static EMMessage awaitSent() throws InterruptedException {
        assertTrue(await(() -> last() != null && last().status == EMMessage.Status.SUCCESS));
        return last();
    }

    /**
     * The conversation key is the other user's id as a string, matching the accounts
     * ChatUser.signIn creates from ids; null while the conversation is empty, which the cancel
     * tests assert.
     */
    private static EMMessage last() {
        return EMChatManager.getInstance().getConversation("2").getLastMessage();
    }

    /**
     * The index counts message rows only, so row(0) is list child 1 and row(1) is child 2; only
     * rows currently laid out as children can be reached.
     */
    private View row(int index) {
        ListView list = chat.listView.getRealListView();
        // The pull header comes first.
        return list.getChildAt(index + 1);
    }

    /**
     * Builds a one-pointer event at x 10 and the given y, with down time 0 and no meta state, and
     * dispatches it straight to the view; the tests pass y 10 for a finger on the button and -50
     * for one slid above it.
     */
    private void touch(View view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    /**
     * Writes into the app's cache directory, replacing any file of that name, and returns the path
     * that the broadcasts hand to the chat.
     */
    private static String write(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file.getPath();
    }

    /**
     * Reads a whole response body, so the bytes the stub server serves for an upload can be
     * compared with the bytes that were handed over.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void pictureFromTheAlbumIsCroppedUploadedAndSent() throws Exception {
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.btn_take_picture).performClick();
        ShadowAlertDialog source = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("请选择图片源", source.getTitle());
        // Item 0 is the album source, which the chat starts for a result with ACTION_PICK, as the
        // next assertion checks.
        source.clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The album hands back one of its pictures.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "album.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting into MediaStore yields a content URI the chat can resolve; the crop intent
        // checked below carries a path under /Pictures/album taken from it.
        Uri uri = chat.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The result is delivered against the same intent that was started, so Robolectric routes
        // it to that request.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Intent crop = shadowOf(chat).getNextStartedActivity();
        assertEquals(CropPreviewActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(1, crop.getIntExtra("from", 0));
        assertTrue(crop.getStringExtra("imagePath").contains("/Pictures/album"));

        // What the crop screen hands back.
        String cropped = write("crop.jpg", new byte[] {4, 5, 6});
        // The width and height extras travel onto the message, so the width 480 shows up as
        // picWidth.
        chat.sendBroadcast(new Intent("com.meltalin.fame.crop").putExtra("crop", cropped)
                .putExtra("width", 480).putExtra("height", 480));
        EMMessage sent = awaitSent();
        assertEquals("picture", sent.getStringAttribute("type", ""));
        assertEquals(480, sent.getIntAttribute("picWidth", 0));
        String picUrl = sent.getStringAttribute("picUrl", "");
        // The URL must be the server's /upload/ path, and fetching it must return exactly the
        // three cropped bytes, so the cropped file itself was uploaded.
        assertTrue(picUrl.startsWith(api.server.url() + "/upload/"));
        assertArrayEquals(new byte[] {4, 5, 6}, get(picUrl));

        // The same picture comes back from the other side: a tap shows it whole, not the row's thumbnail.
        receive("2", "发来一张图片", "type", "picture", "picUrl", picUrl, "picWidth", 480, "picHeight", 480);
        // row(1) is the received picture, the row after the sent one at row(0).
        row(1).findViewById(R.id.chat_pic).performClick();
        ImageView shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.show_picture);
        // The loader names what it loads by its URL and the view's size.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(shown).startsWith(picUrl + "_"));
    }

    @Test
    public void heldVoiceIsRecordedSentAndAReceivedOnePlaysAfterItsDownload() throws Exception {
        chat.findViewById(R.id.btn_set_mode_voice).performClick();
        View speak = chat.findViewById(R.id.btn_press_to_speak);
        assertEquals(View.VISIBLE, speak.getVisibility());
        // Pressing starts recording and switches the hint label to the release-to-send text.
        touch(speak, MotionEvent.ACTION_DOWN, 10);
        assertEquals("松开发送", ((TextView) chat.findViewById(R.id.chat_public_speaktv)).getText());
        // Holding for just over a second gets past the too-short check, so mediaDuration comes out
        // at 1 or more.
        Thread.sleep(1100);
        touch(speak, MotionEvent.ACTION_UP, 10);

        EMMessage sent = awaitSent();
        assertEquals("voice", sent.getStringAttribute("type", ""));
        int seconds = sent.getIntAttribute("mediaDuration", 0);
        assertTrue(seconds >= 1);
        String mediaUrl = sent.getStringAttribute("mediaUrl", "");
        // The URL is the failure message, so a mismatch shows what was sent.
        assertTrue(mediaUrl, mediaUrl.startsWith(api.server.url() + "/upload/") && mediaUrl.endsWith(".mp3"));
        assertTrue(get(mediaUrl).length > 0);
        // The sent row shows the duration as [n″], for example [1″] when mediaDuration is 1.
        assertEquals("[" + seconds + "″]", texts(chat.listView.getRealListView(), R.id.chat_voice_seond).toString());

        String remote = api.server.url() + "/files/voice_hello.mp3";
        receive("2", "发来一条语音", "type", "voice", "mediaUrl", remote, "mediaDuration", 2);
        // The received voice is downloaded into the voice cache under its own file name; the test
        // waits for that file before tapping.
        File cached = new File(CacheDirs.getCacheDirByType(chat, CacheDirs.TYPE_VOICE), "voice_hello.mp3");
        assertTrue(await(cached::exists));
        // Running the main looper's queued work lets the UI catch up with the finished download
        // before the row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        row(1).findViewById(R.id.chat_voice_layout).performClick();
        // Both the static flag and the current player's MediaPlayer must report playing.
        assertTrue(VoicePlayer.isPlaying);
        assertTrue(VoicePlayer.current.player.isPlaying());
    }

    @Test
    public void tooShortOrSlidUpVoiceIsNotSent() throws Exception {
        chat.findViewById(R.id.btn_set_mode_voice).performClick();
        View speak = chat.findViewById(R.id.btn_press_to_speak);
        touch(speak, MotionEvent.ACTION_DOWN, 10);
        // Down and up with no pause give a recording below the minimum length, which is answered
        // with a toast and not sent.
        touch(speak, MotionEvent.ACTION_UP, 10);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());

        touch(speak, MotionEvent.ACTION_DOWN, 10);
        Thread.sleep(1100);
        // Moving to y -50, above the button, switches the hint to the cancel text, and releasing
        // there drops the recording.
        touch(speak, MotionEvent.ACTION_MOVE, -50);
        assertEquals("松开手指，取消发送", ((TextView) chat.findViewById(R.id.recording_hint)).getText());
        touch(speak, MotionEvent.ACTION_UP, -50);
        shadowOf(Looper.getMainLooper()).idle();
        // Neither attempt produced a message, so the conversation is still empty.
        assertNull(last());
    }

    @Test
    public void voiceThatCannotBeRecordedIsNotSent() throws Exception {
        chat.findViewById(R.id.btn_set_mode_voice).performClick();
        View speak = chat.findViewById(R.id.btn_press_to_speak);
        // No SD card: the press says so, and a slide up to cancel ends it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted, the press is refused with the sdcard toast.
        touch(speak, MotionEvent.ACTION_DOWN, 10);
        assertEquals("发送语音需要sdcard支持！", ShadowToast.getTextOfLatestToast());
        touch(speak, MotionEvent.ACTION_UP, -50);

        // The recorder can't make its file: the press says so and is not taken.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The cache root is deleted children first, because reverseOrder sorts deeper paths before
        // their parents; a plain file is then created at its path, so no directory is left for the
        // recorder's file.
        Path cache = Paths.get(CacheDirs.getCacheRoot(chat));
        try (Stream<Path> files = Files.walk(cache)) {
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        }
        Files.createFile(cache);
        // A false return means the button did not accept the press, so no move or up that follows
        // would reach its handler.
        assertFalse(speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertEquals("录音失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertNull(last());
    }

    @Test
    public void recordedVideoIsSentAndPlaysOnItsOwnScreen() throws Exception {
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.btn_take_video).performClick();
        // The capture is started from queued main-thread work, so the looper is run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE,
                shadowOf(chat).getNextStartedActivityForResult().intent.getAction());

        // What the video capture hands on (CommentDialogHelper): the video and its first frame.
        String video = write("record.mp4", new byte[] {7, 8, 9});
        String cover = write("thumb_0.jpg", new byte[] {10, 11});
        // The broadcast carries the video and its cover frame; both are uploaded, and they come
        // back as mediaUrl and picUrl.
        chat.sendBroadcast(new Intent("com.meltalin.fame.take.video").putExtra("video", video)
                .putExtra("image", cover));
        EMMessage sent = awaitSent();
        assertEquals("media", sent.getStringAttribute("type", ""));
        assertArrayEquals(new byte[] {7, 8, 9}, get(sent.getStringAttribute("mediaUrl", "")));
        assertArrayEquals(new byte[] {10, 11}, get(sent.getStringAttribute("picUrl", "")));
        // Both local files are removed once the message has been sent.
        assertFalse(new File(video).exists() || new File(cover).exists());

        // row(0) is the sent video, the only message in the conversation.
        row(0).findViewById(R.id.chat_video_play_img).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        // The video screen gets the remote URLs, since the local files no longer exist.
        assertEquals(sent.getStringAttribute("mediaUrl", ""), open.getStringExtra("path"));
        assertEquals(sent.getStringAttribute("picUrl", ""), open.getStringExtra("imagePath"));
        // The video screen is built from the exact intent the chat started.
        ActivityController<ChatVideoDetailActivity> screen =
                Robolectric.buildActivity(ChatVideoDetailActivity.class, open).setup();
        ChatVideoDetailActivity player = screen.get();
        View play = player.findViewById(R.id.previre_play);
        play.performClick();
        // Playback starts asynchronously, so await polls it; once it plays, the first-frame cover
        // is hidden.
        assertTrue(await(() -> player.mediaPlayer.isPlaying()));
        assertEquals(View.GONE, player.firstFrameImage.getVisibility());

        // Tapping the video surface pauses playback and brings the play button back.
        player.findViewById(R.id.preview_video).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());

        // Left while it plays and come back to, it stands paused with its play button.
        play.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        // After the full lifecycle away and back, the player must not resume by itself.
        screen.pause().stop().restart().resume();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
    }
}
