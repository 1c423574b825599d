/*
 * Opens home for signed-in user 1, takes the guide it starts, and steps through the guide by
 * tapping its layout. The first tap hides the left hint and shows the PK hint and button, the
 * second hides the PK hint, and the third finishes the guide. A second home built afterwards must
 * not start the guide again, so the fact that it was shown outlives both activities.
 */
package com.meltalin.fame.activity.account;

import static com.meltalin.fame.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.HomeActivity;
import com.meltalin.fame.start.NewProcessRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The first-use guide over home. */
@RunWith(NewProcessRunner.class)
public class GuideActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void eachTapMovesOnTheThirdClosesAndItDoesNotComeAgain() {
        Application app = RuntimeEnvironment.getApplication();
        api.signIn(1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, started(home, GuideActivity.class))
                .setup().get();
        View layout = guide.findViewById(R.id.guide_layout);

        layout.performClick();
        assertEquals(View.GONE, guide.findViewById(R.id.guide_left).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.play_pk_btn).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_pk).getVisibility());
        layout.performClick();
        assertEquals(View.GONE, guide.findViewById(R.id.guide_pk).getVisibility());
        assertFalse(guide.isFinishing());
        layout.performClick();
        assertTrue(guide.isFinishing());

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drains every intent the new home started and checks that none targets the guide; the
        // loop ends on null, so a home that starts nothing also passes.
        for (Intent next; (next = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent().getClassName().equals(GuideActivity.class.getName()));
        }
    }
}
