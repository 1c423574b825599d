/*
 * Drives the profile editor against the stub server. Before every test, openEditor signs in as
 * user 1, opens that user's own profile and taps its first common button. It then builds the
 * editor from the exact intent the profile started. Each test edits through the editor's views and
 * leaves with the back key. returnToProfile then hands RESULT_OK back to the profile under that
 * same intent, and the test checks the page's reloaded views. The fields page, editIntent and edit
 * are shared by every helper, so the helpers assume openEditor has run first.
 */
package com.meltalin.fame.activity.profile;

import static com.meltalin.fame.activity.profile.Screens.await;
import static com.meltalin.fame.activity.profile.Screens.profile;
import static com.meltalin.fame.activity.profile.Screens.started;
import static com.meltalin.fame.activity.profile.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.crop.CropPreviewActivity;
import com.meltalin.fame.data.MesUser;
import com.xthird.wheelview.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Editing one's profile, opened with 编辑资料 from one's own page; the page shows the result. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    /**
     * JUnit makes a new test instance for each test, so this rule and its stub server are created
     * again around every test.
     */
    @Rule
    public final StubServerRule api = new StubServerRule();
    private ProfileActivity page;
    /**
     * Kept so returnToProfile can deliver the editor's result for the very intent the profile
     * started, which is how Robolectric matches a result to its request.
     */
    private Intent editIntent;
    private EditProfileActivity edit;

    @Before
    public void openEditor() throws Exception {
        // Signing in as the same user whose profile is opened makes this one's own page, where the
        // first common button is 编辑资料.
        api.signIn(1);
        page = profile(1, 2, ProfileActivity.class);
        // The tap waits until userShow is set, that is, until the stub server has answered the
        // profile's request.
        await(() -> page.userShow != null);
        ViewGroup buttons = page.findViewById(R.id.profile_common_layout);
        buttons.findViewById(R.id.profile_common_btn).performClick();
        editIntent = started(page);
        // setup() takes the editor through create, start and resume, so its views are ready to be
        // read and typed into.
        edit = Robolectric.buildActivity(EditProfileActivity.class, editIntent).setup().get();
    }

    @Test
    public void changedNicknameIsSavedOnBack() throws Exception {
        EditText name = edit.findViewById(R.id.edit_user_name);
        assertEquals("小雨", name.getText().toString());
        name.setText("小雨点");
        back();
        // Back only finishes the editor once the save has gone through; the toast and MesUser.me()
        // are checked after that.
        await(edit::isFinishing);
        assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());
        await(() -> "小雨点".equals(MesUser.me().getNickName()));

        returnToProfile();
        await(() -> "小雨点".equals(text(page, R.id.profile_user_name)));
    }

    @Test
    public void emptyOrOverlongNicknamesAreRefused() throws Exception {
        EditText name = edit.findViewById(R.id.edit_user_name);
        // Seven characters typed are cut to the first six with a toast, so six is the longest
        // nickname the field keeps.
        name.setText("一二三四五六七");
        assertEquals("昵称太长了！", ShadowToast.getTextOfLatestToast());
        assertEquals("一二三四五六", name.getText().toString());

        name.setText("");
        back();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // A refused empty name leaves the editor open.
        assertFalse(edit.isFinishing());
        // Clearing the toasts makes the next assertion prove that the IME done action shows the
        // refusal on its own.
        ShadowToast.reset();
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sexAndRegionAreSavedAsPicked() throws Exception {
        // Item 0 of the sex wheel is 男; of the region wheel it is 北京.
        pick(R.id.edit_user_sex_btn, 0);
        assertEquals("男", text(edit, R.id.edit_user_sex));
        // Each confirmed pick ends in one toast; counting them makes the second pick wait for the
        // first one's answer.
        await(() -> ShadowToast.shownToastCount() == 1);
        pick(R.id.edit_user_addr_btn, 0);
        assertEquals("北京", text(edit, R.id.edit_user_addr));
        await(() -> ShadowToast.shownToastCount() == 2);
        back();

        returnToProfile();
        await(() -> "北京".equals(text(page, R.id.profile_user_addr)));
        // The reloaded user stores 男 as sex 1.
        assertEquals(1, page.userShow.sex);
    }

    @Test
    public void albumPictureIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        edit.findViewById(R.id.edit_user_head_btn).performClick();
        popup().getContentView().findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Three known bytes written to a cache file stand for the album picture, so the upload can
        // be compared byte for byte.
        byte[] picture = {7, 8, 9};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        Files.write(file.toPath(), picture);
        // Answering the pick request with the file's URI makes the editor start the crop screen
        // with that file's path.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = started(edit);
        assertEquals(CropPreviewActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(file.getPath(), crop.getStringExtra("imagePath"));

        // What the crop screen hands back.
        edit.sendBroadcast(new Intent("com.meltalin.fame.crop").putExtra("crop", file.getPath()));
        // The success toast marks the end of the upload and save that the crop broadcast set off.
        await(() -> "资料修改成功".equals(ShadowToast.getTextOfLatestToast()));
        back();
        returnToProfile();
        // After the reload, the avatar URL points under /upload/ on the stub server; fetching it
        // must return the three bytes written above.
        await(() -> page.userShow.showPic.contains("/upload/"));
        try (InputStream in = new URL(page.userShow.showPic).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void videoRowRecordsAndVerificationRowTellsHowToApply() throws Exception {
        edit.findViewById(R.id.edit_user_video_btn).performClick();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, started(edit).getAction());

        assertEquals("立即认证", text(edit, R.id.edit_user_auth_info));
        edit.findViewById(R.id.edit_user_auth_btn).performClick();
        PopupWindow auth = popup();
        assertTrue(auth.isShowing());
        assertTrue(text(auth.getContentView(), R.id.auth_info).startsWith("申请认证"));
        auth.getContentView().findViewById(R.id.i_know_button).performClick();
        assertFalse(auth.isShowing());
    }

    /** Opens a wheel picker, turns its wheel to the item and confirms. */
    private void pick(int row, int item) {
        edit.findViewById(row).performClick();
        View wheels = popup().getContentView();
        ((WheelView) wheels.findViewById(R.id.wheel_1)).setCurrentItem(item);
        wheels.findViewById(R.id.enterBtn).performClick();
    }

    private void back() {
        // Calls the editor's onKeyDown directly, so its own back handling runs: the checks and
        // save on the way out.
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The editor's result reaches the profile, which fetches the user again. */
    private void returnToProfile() throws Exception {
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The data is null, so the profile gets only RESULT_OK and must fetch the user again to
        // show the change.
        shadowOf(page).receiveResult(editIntent, Activity.RESULT_OK, null);
    }

    private static PopupWindow popup() {
        // Returns the latest popup the application showed, so it has to be called right after the
        // tap that opens the wanted popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
