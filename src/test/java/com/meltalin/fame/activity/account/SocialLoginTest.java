/*
 * Each success test hands an account to the QQ, Weibo or WeChat SDK class through handOverAccount
 * and presses the matching button on a fresh LoginActivity. loggedIn then waits for the screen to
 * finish, checks that home was started and that UserPrefs holds the platform name and a token with
 * a server session, and returns the server's record for the compared fields. A second QQ login
 * with the same account must find the same user. Sign-ins with no account handed over leave
 * everything unchanged, and WeChat without its app installed is refused with a toast.
 */
package com.meltalin.fame.activity.account;

import static com.meltalin.fame.Steps.await;
import static com.meltalin.fame.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.JsonObject;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.HomeActivity;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.start.NewProcessRunner;
import com.meltalin.fame.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** QQ, Weibo and WeChat login from the login screen. */
@RunWith(NewProcessRunner.class)
public class SocialLoginTest {

    @Rule
    public final StubServerRule api = new StubServerRule();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The user the server now has for the account, after the login reached home. */
    private JsonObject loggedIn(LoginActivity login, String platform) throws Exception {
        await(login::isFinishing);
        started(login, HomeActivity.class);
        UserPrefs prefs = new UserPrefs(app);
        assertEquals(platform, prefs.getLoginType());
        assertEquals(Long.valueOf(prefs.getUserId()), api.server.state.sessions.get(prefs.getToken()));
        return api.server.state.users.get(prefs.getUserId());
    }

    @Test
    public void qqAccountLogsInAndIsFoundAgainNextTime() throws Exception {
        Tencent.handOverAccount("qq-openid-7", "QQ小明", "http://qq.example/7.png", "女");
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_qq).performClick();
        JsonObject user = loggedIn(login, "qq");

        assertEquals("qq", user.get("oauthType").getAsString());
        assertEquals("qq-openid-7", user.get("openid").getAsString());
        assertEquals("QQ小明", user.get("nickName").getAsString());
        assertEquals("http://qq.example/7.png", user.get("showPic").getAsString());
        assertEquals(1, user.get("sex").getAsInt());

        int users = api.server.state.users.size();
        LoginActivity again = openLogin();
        again.findViewById(R.id.login_qq).performClick();
        // JsonObject equality compares every field, so the second login returned the same record,
        // and the unchanged count shows no user was added for the repeated openid.
        assertEquals(user, loggedIn(again, "qq"));
        assertEquals(users, api.server.state.users.size());
    }

    @Test
    public void weiboAccountLogsIn() throws Exception {
        SsoHandler.handOverAccount("5001", "微博小红", "http://weibo.example/5001.png", "m");
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_sina).performClick();
        JsonObject user = loggedIn(login, "weibo");

        assertEquals("5001", user.get("openid").getAsString());
        assertEquals("微博小红", user.get("nickName").getAsString());
        // Weibo's "m" is stored as 2, while the QQ test's text value and WeChat's numeric 2 both
        // become 1, so each platform's sex value is converted in its own way.
        assertEquals(2, user.get("sex").getAsInt());
    }

    @Test
    public void weixinAccountLogsInThroughTheWeixinAnswerPage() throws Exception {
        WXAPIFactory.handOverAccount("wx-openid-9", "微信小刚", "http://wx.example/9.png", 2);
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_weixin).performClick();
        // The login screen starts WXEntryActivity for WeChat's answer, and building it with that
        // intent is what lets the login go on.
        Robolectric.buildActivity(WXEntryActivity.class, started(login, WXEntryActivity.class)).setup();
        JsonObject user = loggedIn(login, "weixin");

        assertEquals("wx-openid-9", user.get("openid").getAsString());
        assertEquals("微信小刚", user.get("nickName").getAsString());
        assertEquals(1, user.get("sex").getAsInt());
    }

    @Test
    public void cancelledSignInsLeaveTheLoginScreenAsItWas() throws Exception {
        int users = api.server.state.users.size();
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_qq).performClick();
        login.findViewById(R.id.login_sina).performClick();
        login.findViewById(R.id.login_weixin).performClick();
        Robolectric.buildActivity(WXEntryActivity.class, started(login, WXEntryActivity.class)).setup();
        // With no account handed over there is nothing to await, so the test sleeps 300 ms and
        // idles the main looper so any posted replies run before it checks that nothing changed.
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(login.isFinishing());
        assertEquals(0, new UserPrefs(app).getUserId());
        assertEquals(users, api.server.state.users.size());

        // With the app marked as not installed, the WeChat button shows a toast and starts no
        // screen at all.
        WXAPIFactory.setAppInstalled(false);
        login.findViewById(R.id.login_weixin).performClick();
        assertEquals("请下载微信客户端后登录!", ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }
}
