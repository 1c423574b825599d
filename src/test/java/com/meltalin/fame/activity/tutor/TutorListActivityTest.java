/*
 * Builds TutorListActivity against the stub server, polls until its adapter has rows, and checks
 * the seed's tutors in order. It also checks that clicking the first row starts
 * TutorProfileActivity for that tutor's user id.
 */
package com.meltalin.fame.activity.tutor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.profile.TutorProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stub server's tutors are listed; a row opens that tutor's profile. */
@RunWith(RobolectricTestRunner.class)
public class TutorListActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void tutorsAreListedAndARowOpensTheProfile() throws Exception {
        TutorListActivity activity = Robolectric.buildActivity(TutorListActivity.class).setup().get();
        // Polls at most 250 times with 20 ms sleeps, about 5 s, idling the main looper each time
        // so the reply's posted callbacks run; if nothing loads, the count assertion below fails.
        for (int i = 0; i < 250 && activity.adapter.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The seed's users of role 3.
        assertEquals(2, activity.adapter.getCount());
        assertEquals("王老师", activity.adapter.getItem(0).userShowJds.nickName);
        assertEquals("舞蹈导师", activity.adapter.getItem(1).userShowJds.authText);

        ListView list = activity.listView.getRealListView();
        // Position 0 is the pull header; the first row is position 1.
        list.performItemClick(null, 1, 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorProfileActivity.class.getName(), next.getComponent().getClassName());
        // The first row's tutor is expected to be user 2.
        assertEquals(2L, next.getLongExtra("user_id", 0));
    }
}
