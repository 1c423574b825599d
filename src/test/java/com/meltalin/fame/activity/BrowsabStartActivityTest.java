/*
 * Opens BrowsabStartActivity with a view intent for a share link and checks which screen it starts
 * and that it finishes each time. Signed out, the link leads to the welcome screen. Signed in, the
 * link's role picks the screen: 3 gives TutorProfileActivity and 2 gives ProfileActivity, each
 * with the link's userId as user_id. StubServerRule serves the API.
 */
package com.meltalin.fame.activity;

import static com.meltalin.fame.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.account.WelcomeActivity;
import com.meltalin.fame.activity.profile.ProfileActivity;
import com.meltalin.fame.activity.profile.TutorProfileActivity;
import com.meltalin.fame.start.NewProcessRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A link to a profile. */
@RunWith(NewProcessRunner.class)
public class BrowsabStartActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    private static BrowsabStartActivity open(String link) {
        // setClassName aims the view intent straight at the activity, so Robolectric builds it
        // with the link as its data.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClassName("com.meltalin.fame", BrowsabStartActivity.class.getName());
        return Robolectric.buildActivity(BrowsabStartActivity.class, view).setup().get();
    }

    @Test
    public void linkOpensTheProfileOfItsRoleOrWelcomeWhenNotSignedIn() {
        BrowsabStartActivity signedOut = open("http://www.app.example/share/follow?userId=2&role=3");
        started(signedOut, WelcomeActivity.class);
        assertTrue(signedOut.isFinishing());

        // Once seed user 1 is signed in, the link that led to welcome now opens a tutor profile
        // for user 2.
        api.signIn(1);
        BrowsabStartActivity tutor = open("http://www.app.example/share/follow?userId=2&role=3");
        assertEquals(2L, started(tutor, TutorProfileActivity.class).getLongExtra("user_id", 0));
        assertTrue(tutor.isFinishing());
        BrowsabStartActivity user = open("http://www.app.example/share/follow?userId=1&role=2");
        assertEquals(1L, started(user, ProfileActivity.class).getLongExtra("user_id", 0));
        // A follow link without its role opens nothing and leaves no blank screen.
        assertTrue(open("http://www.app.example/share/follow?userId=2").isFinishing());
    }
}
