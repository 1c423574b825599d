/*
 * Has the chat SDK report that the account signed in on another device while home is open, then
 * follows the screens that result. The report must clear the stored user and make home start
 * itself again with the conflict extra, and that home must finish in onCreate and start
 * LogoutActivity. The logout screen's dialog names the conflict, and its confirm button starts
 * login as a new, cleared task and finishes the logout screen.
 */
package com.meltalin.fame.activity.account;

import static com.meltalin.fame.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.HomeActivity;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.start.NewProcessRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Signed in on another device. */
@RunWith(NewProcessRunner.class)
public class LogoutActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void signedInElsewhereShowsTheConflictDialogAndThenLogin() {
        Application app = RuntimeEnvironment.getApplication();
        api.signIn(1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // The same account signs in on another device: the chat server ends this session (-1014).
        EMChatManager.getInstance().loginOnOtherDevice();
        // The stored user id is already 0 when the call returns, so the sign-out is done before
        // the next line runs.
        assertEquals(0, new UserPrefs(app).getUserId());
        Intent conflict = started(home, HomeActivity.class);
        assertTrue(conflict.getBooleanExtra("conflict", false));
        // Home finishes in onCreate, so Android neither starts nor resumes it.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, conflict).create().get();
        assertTrue(again.isFinishing());

        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class,
                started(again, LogoutActivity.class)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("同一账号已在其他设备登陆",
                ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
        dialog.findViewById(R.id.sure_btn).performClick();

        Intent login = started(logout, LoginActivity.class);
        // Comparing with equals needs exactly these two flags; any further flag on the intent
        // fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(logout.isFinishing());
    }
}
