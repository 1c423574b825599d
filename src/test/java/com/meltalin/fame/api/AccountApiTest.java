/*
 * Calls AccountApi directly against the stub server, with tests run by NewProcessRunner. reply()
 * resets the shared status field and returns a callback that stores the reply's status or the
 * error code, and every call is followed by a wait until status is nonzero. sendCode asks the
 * server for a code and reads it back from the server's state, and the password and binding calls
 * then present it. Tests check toasts, the reply status, the locally stored user id and the
 * server's user and code records.
 */
package com.meltalin.fame.api;

import static com.meltalin.fame.Steps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.JsonObject;
import com.meltalin.fame.StubServerRule;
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
import org.robolectric.shadows.ShadowToast;

/** The account calls that no screen makes: code, new password, binding a phone. */
@RunWith(NewProcessRunner.class)
public class AccountApiTest {

    @Rule
    public final StubServerRule api = new StubServerRule();
    private Application app;
    /**
     * 0 marks "no reply yet"; the waits rely on every reply status, ERR_OK included, being
     * nonzero.
     */
    private int status;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private ResponseCallback reply() {
        // Reset before each call, so an earlier reply's status cannot satisfy the next wait.
        status = 0;
        return new ResponseCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                status = response.status;
            }

            @Override
            public void onError(int code, String msg) {
                status = code;
            }
        };
    }

    private String sendCode(String phone) throws Exception {
        AccountApi.sendCode(app, phone, reply());
        await(() -> status != 0);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The server keeps the last code per phone number; reading it here plays the part of the
        // text message.
        return api.server.state.codes.get(phone);
    }

    @Test
    public void newPasswordWithTheTextedCodeIsTheOneLoginTakes() throws Exception {
        String code = sendCode("13800000001");
        AccountApi.changePassword(app, "13800000001", "newpass8", code, reply());
        await(() -> status != 0);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // A successful change is expected to leave the account's user id, 1, stored locally.
        assertEquals(1, new UserPrefs(app).getUserId());

        // After the change the old password must be refused with ERR_BUSINESS and the new one
        // accepted.
        AccountApi.loginByMobile(app, "13800000001", "fame1234", false, reply());
        await(() -> status != 0);
        assertEquals(BaseResponse.ERR_BUSINESS, status);
        AccountApi.loginByMobile(app, "13800000001", "newpass8", false, reply());
        await(() -> status != 0);
        assertEquals(BaseResponse.ERR_OK, status);
    }

    @Test
    public void signedInUserBindsAPhoneWithItsCode() throws Exception {
        // A social login gives the binding call a signed-in user; the empty string is the avatar.
        AccountApi.loginBySocial(app, "qq-openid-7", "qq-token", "QQ小明", "", "女", "qq", false, reply());
        await(() -> status != 0);
        String code = sendCode("13900000005");
        // bindAccount(context, phone, code, password, callback): BindReq(mobile, code, pwd).
        AccountApi.bindAccount(app, "13900000005", code, "bound123", reply());
        await(() -> status != 0);

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = api.server.state.users.get(new UserPrefs(app).getUserId());
        assertEquals("13900000005", user.get("phone").getAsString());
        // The server stores the password as its MD5 hash, not as typed.
        assertEquals(Md5Utils.md5("bound123"), user.get("pwd").getAsString());
        // The code is removed once used, so it cannot bind a second time.
        assertNull(api.server.state.codes.get("13900000005"));
    }

    @Test
    public void wrongCodeAndUnknownNumberAreRefused() throws Exception {
        String code = sendCode("13800000001");
        // Appending a digit makes the code wrong; the next call sends a valid code for a number
        // that has no account.
        AccountApi.changePassword(app, "13800000001", "newpass8", code + "1", reply());
        await(() -> status != 0);
        assertEquals(BaseResponse.ERR_BUSINESS, status);
        AccountApi.changePassword(app, "13900000077", "newpass8", code, reply());
        await(() -> status != 0);
        assertEquals(BaseResponse.ERR_BUSINESS, status);
        // Neither refusal stores a user id; 0 means no one is stored.
        assertEquals(0, new UserPrefs(app).getUserId());
    }
}
