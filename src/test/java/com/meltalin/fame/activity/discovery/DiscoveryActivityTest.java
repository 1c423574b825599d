/*
 * Starts DiscoveryActivity against the stub server and waits, through start(), until the left
 * column has children. The first test checks that each column holds two images sized to their
 * aspect ratio, and that tapping one opens FindTalentActivity with that setting's id and title.
 * The second test points HttpClient's server setting at a closed port. It checks that nothing is
 * shown before any successful load, and that after one good load an offline start still shows both
 * columns.
 */
package com.meltalin.fame.activity.discovery;

import static com.meltalin.fame.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.callback.HttpClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menu's discovery entry shows the stub server's search settings; each opens its results. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryActivityTest {

    /**
     * Gives each test its own stub server, whose address HttpClient reads from the SERVER_SETTING
     * property.
     */
    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void settingsFillTwoColumnsAndATapOpensItsResults() throws Exception {
        DiscoveryActivity activity = start();
        assertEquals(2, activity.leftList.getChildCount());
        assertEquals(2, activity.rightList.getChildCount());
        // Each image at its own aspect: the first left one is 160x90.
        ImageView first = (ImageView) activity.leftList.getChildAt(0);
        // Height is width scaled by 90/160; a width of 320 must give 180.
        assertEquals(first.getLayoutParams().width * 90 / 160, first.getLayoutParams().height);

        activity.rightList.getChildAt(0).performClick();
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindTalentActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(3L, results.getLongExtra("id", 0));
        assertEquals("舞蹈精选", results.getStringExtra("title"));
    }

    @Test
    public void refusedLayoutShowsTheStoredOneOrNothing() throws Exception {
        String server = System.getProperty(HttpClient.SERVER_SETTING);
        // Port 1 on loopback refuses connections, so every request fails.
        System.setProperty(HttpClient.SERVER_SETTING, "http://127.0.0.1:1");
        // With no earlier load, start()'s 1000 ms wait runs out without failing and the column
        // stays empty.
        assertEquals(0, start().leftList.getChildCount());

        System.setProperty(HttpClient.SERVER_SETTING, server);
        // One load from the stub server comes first; the offline start that follows must still
        // show its two-by-two layout.
        start();
        System.setProperty(HttpClient.SERVER_SETTING, "http://127.0.0.1:1");
        DiscoveryActivity offline = start();
        assertEquals(2, offline.leftList.getChildCount());
        assertEquals(2, offline.rightList.getChildCount());
    }

    /** Opens discovery as the left menu does and waits for the layout's answer. */
    private static DiscoveryActivity start() throws InterruptedException {
        DiscoveryActivity activity = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        // Waits at most 1000 ms for the left column to fill.
        await(1000, () -> activity.leftList.getChildCount() > 0);
        return activity;
    }
}
