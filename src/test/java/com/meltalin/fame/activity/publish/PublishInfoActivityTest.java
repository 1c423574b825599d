/*
 * Covers a talent's details screen and the publish that follows it: the category's title, hint and
 * colour, the sub-type wheel, the checks made before the picker opens, and the whole path from a
 * picked or recorded video to a talent stored on the stub server and the share page. Tests reach
 * the details screen by building the categories screen and tapping a tile, or, for a topic, with
 * the intent that a topic's join button sends. Video results are fed back through receiveResult
 * with a file copied into the device's movies folder, and the stored talent is compared field by
 * field and byte for byte with that file.
 */
package com.meltalin.fame.activity.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.profile.MeTCListActivity;
import com.meltalin.fame.activity.profile.MeTCListActivityTest;
import com.meltalin.fame.api.SettingApi;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.MesSetting;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.SystemResp;
import com.meltalin.fame.start.DeviceRetriever;
import com.xthird.wheelview.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The details of a talent, then its video: picked (Upload) or recorded (Record), uploaded, made a
 * talent at the server and opened on the share page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceRetriever.class)
public class PublishInfoActivityTest {

    /**
     * The seed's video, as the device's storage holds it; the device plays it for 3 s
     * (StubServerRule), and its retriever reads frames of any video (DeviceRetriever).
     */
    private static final String VIDEO = "stubs/files/talent.mp4";

    @Rule
    public final StubServerRule api = new StubServerRule();
    /**
     * The Robolectric application, used as the context for the intents, the settings and the API
     * calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signed in, with the server's settings stored as the splash stores them. */
    @Before
    public void setUp() throws Exception {
        // Storage is marked as mounted so that onDevice can write its copy under the public movies
        // folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        api.signIn(1);
        // The callback saves the settings asynchronously, and the assertion after it polls until
        // MesSetting.load returns them, so no test starts before they are stored.
        SettingApi.getSystemSetting(app, new ResponseCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                ((SystemResp) response).data.save(app);
            }
        });
        assertTrue(StubServerRule.await(() -> MesSetting.load(app) != null));
    }

    @Test
    public void categoryGivesColoursHintsAndSubTypes() {
        PublishInfoActivity info = open(R.id.dance);

        assertEquals("舞蹈才艺", ((TextView) info.findViewById(R.id.actionbar_title)).getText().toString());
        assertEquals(R.id.dance, ((RadioGroup) info.findViewById(R.id.radio_group)).getCheckedRadioButtonId());
        assertEquals("舞蹈名称", info.nameEdit.getHint().toString());
        assertEquals("舞蹈类型", info.typeView.getHint().toString());
        // The record button's text takes the category's colour, which for dance is publish_dance.
        assertEquals(info.getResources().getColor(R.color.publish_dance),
                ((TextView) info.findViewById(R.id.record)).getCurrentTextColor());

        // Item 1 of the dance wheel is 民族舞; the other tests pick item 0.
        chooseSubType(info, 1);
        assertEquals("民族舞", info.typeView.getText().toString());
    }

    @Test
    public void pickedMp4IsUploadedMadeATalentAndShared() throws Exception {
        PublishInfoActivity info = open(R.id.dance);
        ((EditText) info.findViewById(R.id.name)).setText("街舞即兴二");
        chooseSubType(info, 0);
        info.findViewById(R.id.upload).performClick();

        Intent picker = shadowOf(info).getNextStartedActivity();
        // The started intent wraps the pick in EXTRA_INTENT, the way a chooser does, and the inner
        // intent asks for video/mp4 only.
        Intent pick = picker.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("video/mp4", pick.getType());
        File video = onDevice("dance.mp4");
        // A RESULT_OK answer carrying the file's Uri starts the upload and the publish, after
        // which the test only waits for the share page.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        Intent share = awaitShare(info);
        // The default here is true, so a missing extra also fails the check.
        assertFalse(share.getBooleanExtra("isFromRecord", true));
        // talentOrCommentId is the key under which the stub server stored the new talent.
        JsonObject talent = api.server.state.talents.get(share.getLongExtra("talentOrCommentId", 0));
        assertEquals("街舞即兴二", talent.get("title").getAsString());
        assertEquals(1, talent.get("userId").getAsLong());
        assertEquals(2, talent.get("talentTypeId").getAsInt());
        // 2 comes from the dance tile and 201 from item 0 of its wheel.
        assertEquals(201, talent.get("nextTalentTypeId").getAsInt());
        // The test fetches the upload back from the URL the server stored and requires exactly the
        // same bytes as the file.
        assertArrayEquals(Files.readAllBytes(video.toPath()), get(talent.get("originalVedio").getAsString()));
        // It waits for review: 完成 shows it on the 审核中 tab of one's talents, not among the
        // published ones.
        assertEquals(1, talent.get("auditStatus").getAsInt());
        // Listing one's talents needs the signed-in user's info, so it is fetched and awaited
        // first.
        UserApi.fetchUserInfo(info, 1L, null);
        assertTrue(StubServerRule.await(() -> MesUser.me() != null));
        // completed follows the share page's button to the list of one's talents.
        MeTCListActivity mine = MeTCListActivityTest.completed(share);
        assertTrue(((RadioButton) mine.findViewById(R.id.tc_audit)).isChecked());
        // The new talent heads one list, while the seed's only talent, 第一次唱歌, stays alone in the
        // other, as its item count of 1 shows.
        assertEquals("街舞即兴二", title(MeTCListActivityTest.row(mine, 1, 0)));
        assertEquals("第一次唱歌", title(MeTCListActivityTest.row(mine, 2, 0)));
        assertEquals(1, MeTCListActivityTest.items(MeTCListActivityTest.rows(mine, 2)));
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.talent_title)).getText().toString();
    }

    /** From a topic's join button (TopicContentActivity): the talent joins the topic. */
    @Test
    public void recordedVideoIsMadeATalentOfTheTopic() throws Exception {
        // These extras copy those of a topic's join button: talentTypeId 1, type 3, and the
        // topic's id and name.
        Intent join = new Intent(app, PublishInfoActivity.class).putExtra("talentTypeId", 1L)
                .putExtra("type", 3).putExtra("topicId", 1L).putExtra("topic", "最美歌声");
        PublishInfoActivity info = Robolectric.buildActivity(PublishInfoActivity.class, join).setup().get();
        ((EditText) info.findViewById(R.id.name)).setText("月亮代表我的心");
        chooseSubType(info, 0);
        info.findViewById(R.id.record).performClick();
        // The record click posts its work to the main looper, so the looper is idled before the
        // capture intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The camera app records: the host answers its request with the video it made.
        Intent capture = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        File video = onDevice("record.mp4");
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        Intent share = awaitShare(info);
        assertTrue(share.getBooleanExtra("isFromRecord", false));
        // The type extra 3 is carried through to the share page as videoType.
        assertEquals(3, share.getIntExtra("videoType", 0));
        JsonObject talent = api.server.state.talents.get(share.getLongExtra("talentOrCommentId", 0));
        assertEquals("月亮代表我的心", talent.get("title").getAsString());
        assertEquals(1, talent.get("topicId").getAsLong());
        assertEquals(1, talent.get("talentTypeId").getAsInt());
        // talentTypeId 1 comes from the intent and 101 from item 0 of that category's wheel.
        assertEquals(101, talent.get("nextTalentTypeId").getAsInt());
        assertArrayEquals(Files.readAllBytes(video.toPath()), get(talent.get("originalVedio").getAsString()));
    }

    @Test
    public void emptyTitleOrSubTypeIsToldBeforeThePicker() {
        // The title is checked before the sub-type: with neither set the toast asks for a title,
        // with only a title it asks for a type, and no picker starts in either case.
        PublishInfoActivity info = open(R.id.song);
        info.findViewById(R.id.upload).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        ((EditText) info.findViewById(R.id.name)).setText("小幸运");
        info.findViewById(R.id.upload).performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void pickedVideoOtherThanMp4IsRefused() throws Exception {
        PublishInfoActivity info = open(R.id.song);
        ((EditText) info.findViewById(R.id.name)).setText("小幸运");
        chooseSubType(info, 0);
        info.findViewById(R.id.upload).performClick();

        Intent picker = shadowOf(info).getNextStartedActivity();
        // The talents are counted before the result, so the check below shows that a refused file
        // adds none.
        int talents = api.server.state.talents.size();
        File video = onDevice("song.3gp");
        // A .3gp file gets the toast asking for MP4, and nothing is stored on the server.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        assertEquals("请选择MP4格式的视频", ShadowToast.getTextOfLatestToast());
        assertEquals(talents, api.server.state.talents.size());
    }

    /** The categories screen, as home's camera tile opens it, and a tap on one category tile. */
    private PublishInfoActivity open(int tile) {
        // A bare intent is enough here, and the tile's click records the details intent that the
        // next screen is built from.
        PublishActivity categories = Robolectric.buildActivity(PublishActivity.class,
                new Intent(app, PublishActivity.class)).setup().get();
        categories.findViewById(tile).performClick();
        Intent details = shadowOf(categories).getNextStartedActivity();
        return Robolectric.buildActivity(PublishInfoActivity.class, details).setup().get();
    }

    /** Taps the sub-type, turns the wheel to the item and confirms. */
    private static void chooseSubType(PublishInfoActivity info, int item) {
        // A tap on the sub-type view shows typePicker; turning its wheel and confirming writes the
        // chosen item into typeView.
        info.typeView.performClick();
        ((WheelView) info.typePicker.getContentView().findViewById(R.id.wheel_1)).setCurrentItem(item);
        info.typePicker.getContentView().findViewById(R.id.enterBtn).performClick();
    }

    /** The seed's video copied to the device's movies. */
    private File onDevice(String name) throws Exception {
        // Files.copy without options throws if the target already exists, so each test copies
        // under a name of its own.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name);
        file.getParentFile().mkdirs();
        Files.copy(Paths.get(VIDEO), file.toPath());
        return file;
    }

    /** The share page that the publish opens at last (the pickers' intents come before it). */
    private Intent awaitShare(Activity activity) throws InterruptedException {
        // The array hands the found intent out of the lambda. Each poll consumes one started
        // intent, so intents for other screens are dropped as the loop passes them.
        Intent[] next = new Intent[1];
        assertTrue(StubServerRule.await(() -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null
                    && next[0].getComponent().getClassName().equals(ShareActivity.class.getName());
        }));
        return next[0];
    }

    /**
     * Reads the whole body at the URL so that the upload can be compared byte for byte.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
