/*
 * Follows a new user from home, opened with the addHead extra as after registering, through
 * CompleteActivity. Saving is tried first without an avatar and then without a nickname, and each
 * attempt is refused with a toast. In between, the album choice's pick result is fed back, the
 * crop screen's intent is checked, and the crop result arrives as a broadcast. After the save,
 * both the server's user record and the side menu of a freshly built home must show the new
 * nickname.
 */
package com.meltalin.fame.activity.account;

import static com.meltalin.fame.Steps.await;
import static com.meltalin.fame.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.HomeActivity;
import com.meltalin.fame.activity.crop.CropPreviewActivity;
import com.meltalin.fame.start.NewProcessRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Completing the profile after registering: avatar and nickname. */
@RunWith(NewProcessRunner.class)
public class CompleteActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void avatarAndNicknameAreSavedAndTheMenuShowsTheName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        api.signIn(1);
        // Home as registering opens it (RegisterActivity.navigateHome).
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("addHead", true)).setup().get();
        CompleteActivity complete = Robolectric.buildActivity(CompleteActivity.class,
                started(home, CompleteActivity.class)).setup().get();
        View done = complete.findViewById(R.id.complete);
        done.performClick();
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

        // The album: the picker's photo goes to the crop screen, which broadcasts the cropped file.
        complete.findViewById(R.id.add_head_image).performClick();
        // The avatar control opens a popup window rather than a dialog, so it is fetched through
        // the application shadow; its album entry starts the picker for a result.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(complete).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(app.getCacheDir(), "crop_image.jpg");
        // A real 48×48 JPEG is written so anything that reads the path finds a decodable image;
        // its size matches the width and height sent in the broadcast below.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult hands the picked file's Uri to the screen as its activity result, which
        // makes it start the crop screen with that file's path.
        shadowOf(complete).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = started(complete, CropPreviewActivity.class);
        assertEquals(photo.getPath(), crop.getStringExtra("imagePath"));
        // The crop screen is never built; its result is sent as this app broadcast instead, and
        // await holds until the screen has stored the path in cropPath.
        app.sendBroadcast(new Intent("com.meltalin.fame.crop").putExtra("crop", photo.getPath())
                .putExtra("width", 48).putExtra("height", 48));
        await(() -> photo.getPath().equals(complete.cropPath));

        EditText nick = complete.findViewById(R.id.nick_name);
        done.performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // Six wide characters fill the twelve the field takes; the seventh is cut.
        nick.setText("唱歌的小雨同学");
        assertEquals("唱歌的小雨同", nick.getText().toString());
        done.performClick();
        // The save runs off the main thread, so waiting for the screen to finish lets the toast
        // and the server state be read after it.
        await(complete::isFinishing);

        assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = api.server.state.users.get(1L);
        assertEquals("唱歌的小雨同", user.get("nickName").getAsString());
        // The avatar now points at the server and no longer ends in avatar.png, so the cropped
        // picture's upload replaced the earlier one.
        assertTrue(user.get("showPic").getAsString().startsWith(api.server.url()));
        assertFalse(user.get("showPic").getAsString().endsWith("avatar.png"));
        // A home built without extras loads the name again; await polls because the menu fills in
        // after the screen is set up.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView name = again.findViewById(R.id.left_menu).findViewById(R.id.menu_user_name);
        await(() -> "唱歌的小雨同".equals(name.getText().toString()));
    }
}
