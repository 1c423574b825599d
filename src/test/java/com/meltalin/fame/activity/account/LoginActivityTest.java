/*
 * Each test reaches LoginActivity from the welcome screen's login control in openLogin, and fills
 * the phone and password fields through logIn. A correct seed login must finish the screen with
 * RESULT_OK, store the user id and a token in UserPrefs that matches a server session, remember
 * the phone, and start home with addHead false. Empty fields are refused on the screen, a wrong
 * password after the server answers, and the other controls clear the phone, open the web pages,
 * open registering or close the screen.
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
import android.widget.EditText;

import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.HomeActivity;
import com.meltalin.fame.activity.WebShowActivity;
import com.meltalin.fame.api.AccountManager;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.start.NewProcessRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Phone login from the welcome screen's 登录. */
@RunWith(NewProcessRunner.class)
public class LoginActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();
    private Application app;
    private LoginActivity login;
    private EditText phone;
    private EditText password;

    @Before
    public void openLogin() {
        app = RuntimeEnvironment.getApplication();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.login).performClick();
        // The welcome click only records its intent, so building the login screen from it gives
        // that screen exactly the extras welcome sent.
        login = Robolectric.buildActivity(LoginActivity.class, started(welcome, LoginActivity.class)).setup().get();
        phone = login.findViewById(R.id.phone_num);
        password = login.findViewById(R.id.password);
    }

    private void logIn(String phoneText, String passwordText) {
        phone.setText(phoneText);
        password.setText(passwordText);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void seedUserLogsInAndReachesHome() throws Exception {
        logIn("13800000001", "fame1234");
        await(login::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        UserPrefs prefs = new UserPrefs(app);
        assertEquals(1, prefs.getUserId());
        assertEquals(Long.valueOf(1), api.server.state.sessions.get(prefs.getToken()));
        assertEquals("13800000001", AccountManager.getLoginPhone(app));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent home = started(login, HomeActivity.class);
        // The default of true makes a missing extra fail as well; only an explicit false passes.
        assertFalse(home.getBooleanExtra("addHead", true));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        // A single space counts as empty, so the phone is trimmed before the check.
        logIn(" ", "fame1234");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        logIn("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        logIn("13800000001", "wrong");
        // The first two refusals show at once and the third only after the server answers; waiting
        // for the third toast makes the server's error the latest one.
        await(() -> ShadowToast.shownToastCount() == 3);

        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // A user id of 0 shows that nothing was stored for the failed login.
        assertEquals(0, new UserPrefs(app).getUserId());
        assertFalse(login.isFinishing());
    }

    @Test
    public void controlsDoWhatTheyName() {
        login.findViewById(R.id.phone_clear).performClick();
        assertEquals("", phone.getText().toString());

        login.findViewById(R.id.regulationsBtn).performClick();
        assertEquals("http://file.example/system/fame/agreement.html",
                started(login, WebShowActivity.class).getStringExtra("url"));
        login.findViewById(R.id.privacyBtn).performClick();
        assertEquals("服务条款", started(login, WebShowActivity.class).getStringExtra("title"));
        login.findViewById(R.id.register).performClick();
        // Registering from this screen passes type 1, whereas the welcome screen's register
        // control passes 0.
        assertEquals(1, started(login, RegisterActivity.class).getIntExtra("type", 0));

        login.findViewById(R.id.back).performClick();
        assertTrue(login.isFinishing());
    }
}
