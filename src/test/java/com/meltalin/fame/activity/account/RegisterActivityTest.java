/*
 * Each test opens RegisterActivity from the welcome screen's register control, which must pass
 * type 0, and fills fields by id through type. getCode types a number, asks for a code, waits for
 * the code-sent toast and then reads the code the server stored for that number. A new number with
 * its code and a password registers, is signed in with the server and the chat SDK, and reaches
 * home with addHead set, which leads on to the profile screen. An already registered number gets
 * no code and leaves the button enabled, and a wrong code is refused without adding a user.
 */
package com.meltalin.fame.activity.account;

import static com.meltalin.fame.Steps.await;
import static com.meltalin.fame.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.HomeActivity;
import com.meltalin.fame.activity.WebShowActivity;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.start.NewProcessRunner;
import com.meltalin.fame.util.Md5Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Registering from the welcome screen's 注册. */
@RunWith(NewProcessRunner.class)
public class RegisterActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();
    private Application app;
    private RegisterActivity register;

    @Before
    public void openRegister() {
        app = RuntimeEnvironment.getApplication();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.register).performClick();
        Intent intent = started(welcome, RegisterActivity.class);
        // The default of -1 makes a missing extra fail instead of reading as 0.
        assertEquals(0, intent.getIntExtra("type", -1));
        register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private void type(int field, String text) {
        ((EditText) register.findViewById(field)).setText(text);
    }

    /** Get code with the number typed: the server's text message once the code is sent. */
    private String getCode(String phone) throws Exception {
        type(R.id.phone_num, phone);
        register.findViewById(R.id.get_code).performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return api.server.state.codes.get(phone);
    }

    @Test
    public void newNumberRegistersWithItsCodeAndGoesHomeToCompleteTheProfile() throws Exception {
        String code = getCode("13900000009");
        assertFalse(register.findViewById(R.id.get_code).isEnabled());

        type(R.id.check_code, code);
        type(R.id.password, "secret99");
        register.findViewById(R.id.register).performClick();
        await(register::isFinishing);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        UserPrefs prefs = new UserPrefs(app);
        JsonObject user = api.server.state.users.get(prefs.getUserId());
        assertEquals("13900000009", user.get("phone").getAsString());
        // The stored pwd equals Md5Utils.md5 of the typed password, not the password itself.
        assertEquals(Md5Utils.md5("secret99"), user.get("pwd").getAsString());
        assertEquals(Long.valueOf(prefs.getUserId()), api.server.state.sessions.get(prefs.getToken()));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The chat account was created and signed in: messages reach it.
        await(() -> EMChatManager.getInstance().receiveMessage("2", "欢迎", Collections.emptyMap()) != null);

        Intent home = started(register, HomeActivity.class);
        assertTrue(home.getBooleanExtra("addHead", false));
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Home opened with addHead set is expected to go on to CompleteActivity.
        started(homeActivity, CompleteActivity.class);
    }

    @Test
    public void registeredNumberAndWrongCodeAreRefused() throws Exception {
        int users = api.server.state.users.size();
        type(R.id.phone_num, "13800000001");
        register.findViewById(R.id.get_code).performClick();
        // There is no condition to await for this refusal, so the test sleeps 500 ms for the
        // server reply and then idles the main looper so the posted result runs.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // 13800000001 is the seed user's number that LoginActivityTest signs in with, so the
        // server stores no code for it and the button comes back enabled.
        assertNull(api.server.state.codes.get("13800000001"));
        assertTrue(register.findViewById(R.id.get_code).isEnabled());

        String code = getCode("13900000009");
        // Whatever code was sent, the typed one differs from it: 000000, or 111111 when the real
        // code happens to be 000000.
        type(R.id.check_code, "000000".equals(code) ? "111111" : "000000");
        type(R.id.password, "secret99");
        register.findViewById(R.id.register).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, new UserPrefs(app).getUserId());
        assertEquals(users, api.server.state.users.size());
    }

    @Test
    public void serviceRuleButtonsOpenTheirPages() {
        register.findViewById(R.id.regulations).performClick();
        assertEquals("http://file.example/system/fame/agreement.html",
                started(register, WebShowActivity.class).getStringExtra("url"));
        register.findViewById(R.id.privacy).performClick();
        assertEquals("服务条款", started(register, WebShowActivity.class).getStringExtra("title"));
    }
}
