/*
 * Opens the medal wall by tapping the medal button on a profile page, then checks the medal names
 * in each task's row and the colour of their pictures. It reads a picture's colour by drawing the
 * ImageView into a bitmap and taking the centre pixel, which is why the class asks for
 * Robolectric's native graphics mode. After the stub server stops, a second opening must still
 * show the names, so they must come from a copy kept on the device.
 */
package com.meltalin.fame.activity.profile;

import static com.meltalin.fame.activity.profile.Screens.await;
import static com.meltalin.fame.activity.profile.Screens.next;
import static com.meltalin.fame.activity.profile.Screens.profile;
import static com.meltalin.fame.activity.profile.Screens.text;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The medal wall, from the profile's medal button: finished medals in colour, the rest grey. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserMedalActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void wallShowsEachTasksMedalsAndTheCachedCopyFirst() throws Exception {
        api.signIn(1);
        UserMedalActivity wall = openWall();
        View share = wall.findViewById(R.id.medal_share);
        // The wall fills in when the response arrives, so the test waits for the first share
        // medal's name before it reads the others.
        await(() -> "初次分享".equals(text(share, R.id.medal_describe_one)));
        assertEquals("我的勋章", text(wall, R.id.actionbar_title));
        assertEquals("分享达人", text(share, R.id.medal_describe_two));
        assertEquals("分享大师", text(share, R.id.medal_describe_four));
        assertEquals("人气明星", text(wall.findViewById(R.id.medal_fans), R.id.medal_describe_two));
        assertEquals("话题达人", text(wall.findViewById(R.id.medal_topic), R.id.medal_describe_one));
        // The seed's medal is gold, an unfinished one shows the grey picture.
        ImageView done = share.findViewById(R.id.medal_pic_two);
        ImageView notYet = share.findViewById(R.id.medal_pic_three);
        // Pictures load asynchronously, so the test polls both the finished and the unfinished
        // colour until they are drawn.
        await(() -> middle(done) == Color.rgb(0xFF, 0xB3, 0x00) && middle(notYet) == Color.rgb(0xB0, 0xB0, 0xB0));

        // With the server stopped, any text on the reopened wall must come from what the first
        // opening stored.
        api.server.stop();
        View again = openWall().findViewById(R.id.medal_share);
        assertEquals("初次分享", text(again, R.id.medal_describe_one));
    }

    /**
     * The wall is reached only through the profile's button, and next hands back the
     * UserMedalActivity that the click started.
     */
    private UserMedalActivity openWall() throws Exception {
        ProfileActivity page = profile(1, 2, ProfileActivity.class);
        page.findViewById(R.id.profile_medal_btn).performClick();
        return next(page, UserMedalActivity.class);
    }

    /**
     * Reads the centre pixel so that edges and padding do not decide the result; a 100×80 view,
     * for example, is sampled at (50, 40).
     */
    private static int middle(ImageView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
