/*
 * Follows home's camera tile to the categories screen and then a category tile to the details
 * screen. It checks the intent that each click starts, and checks that the action bar's left
 * button finishes the categories screen. Robolectric starts no activities by itself, so the test
 * builds each next screen by hand from the intent recorded on the shadow of the screen before it.
 */
package com.meltalin.fame.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.HomeActivity;
import com.meltalin.fame.view.MesActionBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Home's camera tile opens the categories; a category tile opens the details for it. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void cameraTileOpensTheCategoriesAndATileItsDetails() throws Exception {
        api.signIn(1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_camera_layout).performClick();
        // Home's exit animation runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PublishActivity.class.getName(), started.intent.getComponent().getClassName());
        // Home starts the categories screen for a result, with request code 100.
        assertEquals(100, started.requestCode);

        // The screen is built from the recorded intent, so it sees the same extras that home sent.
        PublishActivity categories = Robolectric.buildActivity(PublishActivity.class, started.intent).setup().get();
        TextView dance = categories.findViewById(R.id.dance);
        assertEquals("舞蹈", dance.getText().toString());
        // After setup, each tile carries its entry animation.
        assertNotNull(dance.getAnimation());
        dance.performClick();

        Intent details = shadowOf(categories).getNextStartedActivity();
        assertEquals(PublishInfoActivity.class.getName(), details.getComponent().getClassName());
        // The dance tile sends talentTypeId 2 and type 2 to the details screen.
        assertEquals(2L, details.getLongExtra("talentTypeId", 0));
        assertEquals(2, details.getIntExtra("type", 0));

        ((MesActionBar) categories.findViewById(R.id.action_bar)).getLeftButton().performClick();
        assertTrue(categories.isFinishing());
    }
}
