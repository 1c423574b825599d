/*
 * Checks how an expired session is handled when a request is refused. Each test gets a stored
 * session, has the stub server expire it, and sends feedback, which answers ERR_TOKEN. The test
 * then waits either for the stored token to change, meaning renewal worked, or for LoginActivity
 * to start, meaning it failed. sendFeedback resets the shared status, submits feedback and waits
 * for a nonzero reply. Renewal depends on the account stored in UserPrefs: a phone with an MD5
 * password, or the details loginBySocial stores.
 */
package com.meltalin.fame.receiver;

import static com.meltalin.fame.Steps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.account.LoginActivity;
import com.meltalin.fame.api.AccountApi;
import com.meltalin.fame.api.SettingApi;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.start.NewProcessRunner;
import com.meltalin.fame.util.Md5Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** An expired session renewed by signing in again with the stored account. */
@RunWith(NewProcessRunner.class)
public class FameReceiverTest {

    @Rule
    public final StubServerRule api = new StubServerRule();
    private Application app;
    private UserPrefs prefs;
    private int status;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new UserPrefs(app);
    }

    /** Sends feedback as the signed-in user; the reply's status. */
    private int sendFeedback() throws Exception {
        status = 0;
        SettingApi.submitFeedback(app, "很好用", new ResponseCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                status = response.status;
            }

            @Override
            public void onError(int code, String msg) {
                status = code;
            }
        });
        await(() -> status != 0);
        return status;
    }

    @Test
    public void expiredSessionIsRenewedWithTheStoredPhoneAndTheAppGoesOn() throws Exception {
        String token = api.server.signIn(1);
        // The token the server just issued is stored as the app's session, so requests carry it.
        prefs.saveSession(1, token, 2);
        // The stored account holds the password as its MD5 hash, matching the seed user's
        // password.
        prefs.saveAccount("13800000001", Md5Utils.md5("fame1234"));
        // Dropping user 1's sessions on the server makes the stored token fail on the next
        // request.
        api.server.state.expireSessions(1);

        assertEquals(BaseResponse.ERR_TOKEN, sendFeedback());
        // Renewal runs after the refused reply, so the test waits for a different token to be
        // stored.
        await(() -> !token.equals(prefs.getToken()));
        // The server's session map goes from token to user id, so the new token must belong to
        // user 1.
        assertEquals(Long.valueOf(1), api.server.state.sessions.get(prefs.getToken()));
        assertEquals(BaseResponse.ERR_OK, sendFeedback());
        // Each feedback record keeps its text at index 1.
        assertEquals("很好用", api.server.state.feedback.get(0)[1]);
    }

    @Test
    public void expiredSessionIsRenewedWithTheStoredSocialAccount() throws Exception {
        // A QQ user's first login, as the login screen stores it (the sex rides as unionId).
        AccountApi.loginBySocial(app, "qq-openid-7", "qq-token", "QQ小明",
                "http://qq.example/7.png", "女", "qq", false, null);
        await(() -> prefs.getUserId() > 0);
        long userId = prefs.getUserId();
        String token = prefs.getToken();
        api.server.state.expireSessions(userId);

        assertEquals(BaseResponse.ERR_TOKEN, sendFeedback());
        await(() -> !token.equals(prefs.getToken()));
        // Renewal through the social account must sign the same user back in.
        assertEquals(userId, prefs.getUserId());
        assertEquals(BaseResponse.ERR_OK, sendFeedback());
    }

    @Test
    public void failedRenewalGoesToLogin() throws Exception {
        api.signIn(1);
        // A stored hash that no longer matches the server's password makes the renewal login fail.
        prefs.saveAccount("13800000001", Md5Utils.md5("changed elsewhere"));
        api.server.state.expireSessions(1);

        assertEquals(BaseResponse.ERR_TOKEN, sendFeedback());
        // The login screen is started from the application, not an activity, so it is read from
        // the application's shadow.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // NEW_TASK is needed to start from a non-activity context, and CLEAR_TASK drops the
        // screens beneath it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals(0, prefs.getUserId());
        // Failure signs out both locally (user id 0) and on the server, where user 1 keeps no
        // session.
        assertFalse(api.server.state.sessions.containsValue(1L));
    }
}
