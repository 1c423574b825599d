/*
 * Part of the stand-in for the app's API servers (see StubServer): accounts (api.AccountApi,
 * api.AccountManager): phone sign-in and sign-out, text-message codes, registering, resetting the
 * password, binding a phone and signing in with a QQ, Weibo or WeChat account.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

class AccountEndpoints {

    private static final Random codes = new Random();

    static void register(StubServer server) {
        server.on("/selectMe/user/login", AccountEndpoints::login);
        server.on("/selectMe/user/logout", AccountEndpoints::logout);
        server.on("/selectMe/user/registerSendCode", AccountEndpoints::registerSendCode);
        server.on("/selectMe/user/sendCode", AccountEndpoints::sendCode);
        server.on("/selectMe/user/register", AccountEndpoints::registerUser);
        server.on("/selectMe/user/changePwd", AccountEndpoints::changePassword);
        server.on("/selectMe/user/bind", AccountEndpoints::bind);
        server.on("/selectMe/socialUser/login", AccountEndpoints::socialLogin);
    }

    /**
     * LoginByMobileReq{loginName, pwd: the password's MD5} against the users' phone and password
     * -> RegResetLoginResp.data{id, token, role} of a new session.
     */
    static Object login(Call call) throws StubServer.ApiError {
        JsonObject user = byPhone(call.state, call.param("loginName"));
        if (user != null && passwordMd5(user).equalsIgnoreCase(call.param("pwd"))) {
            return session(call, user);
        }
        throw new StubServer.ApiError(StubServer.ERR_BUSINESS, "手机号或密码错误");
    }

    /** The request's session ends; the app reads nothing. */
    static Object logout(Call call) {
        if (call.token != null) {
            call.state.sessions.remove(call.token);
        }
        return null;
    }

    /** CheckCodeReq{mobile} of a number not registered yet: a new code is kept for it (the text message). */
    static Object registerSendCode(Call call) throws StubServer.ApiError {
        if (byPhone(call.state, call.param("mobile")) != null) {
            throw new StubServer.ApiError(StubServer.ERR_BUSINESS, "该手机号已注册");
        }
        return sendCode(call);
    }

    /** CheckCodeReq{mobile}: a new code is kept for the number (the text message). */
    static Object sendCode(Call call) throws StubServer.ApiError {
        String mobile = call.param("mobile");
        if (mobile == null || mobile.isEmpty()) {
            throw new StubServer.ApiError(StubServer.ERR_DATA, "手机号不能为空");
        }
        call.state.codes.put(mobile, String.format("%06d", codes.nextInt(1000000)));
        return null;
    }

    /**
     * RegisterReq{mobile, code, pwd: MD5} with the number's last code -> a new user with that
     * phone and password, and RegResetLoginResp.data of its first session.
     */
    static Object registerUser(Call call) throws StubServer.ApiError {
        String mobile = call.param("mobile");
        if (byPhone(call.state, mobile) != null) {
            throw new StubServer.ApiError(StubServer.ERR_BUSINESS, "该手机号已注册");
        }
        checkCode(call, mobile);
        JsonObject user = new JsonObject();
        user.addProperty("id", State.nextId(call.state.users));
        user.addProperty("phone", mobile);
        user.addProperty("pwd", call.param("pwd"));
        user.addProperty("role", 2);
        call.state.users.put(user.get("id").getAsLong(), user);
        return session(call, user);
    }

    /**
     * ResetReq{mobile, code, pwd: MD5} of a registered number with its last code -> the new
     * password replaces the old, and RegResetLoginResp.data of a new session.
     */
    static Object changePassword(Call call) throws StubServer.ApiError {
        JsonObject user = byPhone(call.state, call.param("mobile"));
        if (user == null) {
            throw new StubServer.ApiError(StubServer.ERR_BUSINESS, "该手机号未注册");
        }
        checkCode(call, call.param("mobile"));
        user.remove("password");
        user.addProperty("pwd", call.param("pwd"));
        return session(call, user);
    }

    /**
     * BindReq{mobile, code, pwd: MD5} from the signed-in user: a number no other user has, with
     * its last code, becomes the user's phone sign-in. The app reads only the status.
     */
    static Object bind(Call call) throws StubServer.ApiError {
        long userId = call.userId();
        String mobile = call.param("mobile");
        JsonObject owner = byPhone(call.state, mobile);
        if (owner != null && owner.get("id").getAsLong() != userId) {
            throw new StubServer.ApiError(StubServer.ERR_BUSINESS, "该手机号已绑定其他账号");
        }
        checkCode(call, mobile);
        JsonObject user = call.state.users.get(userId);
        user.addProperty("phone", mobile);
        user.remove("password");
        user.addProperty("pwd", call.param("pwd"));
        return null;
    }

    /**
     * LoginBy3rdReq{oauthType, openid, token, nickName, head, sex}: the user of that account,
     * created with its nickname, avatar and sex on its first sign-in -> RegResetLoginResp.data of
     * a new session.
     */
    static Object socialLogin(Call call) throws StubServer.ApiError {
        String type = call.param("oauthType");
        String openId = call.param("openid");
        if (type == null || openId == null || openId.isEmpty()) {
            throw new StubServer.ApiError(StubServer.ERR_DATA, "授权信息不完整");
        }
        for (JsonObject user : call.state.users.values()) {
            if (user.has("openid") && type.equals(user.get("oauthType").getAsString())
                    && openId.equals(user.get("openid").getAsString())) {
                return session(call, user);
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", State.nextId(call.state.users));
        user.addProperty("oauthType", type);
        user.addProperty("openid", openId);
        user.addProperty("nickName", call.param("nickName"));
        user.addProperty("showPic", call.param("head"));
        user.addProperty("sex", Integer.parseInt(call.param("sex")));
        user.addProperty("role", 2);
        call.state.users.put(user.get("id").getAsLong(), user);
        return session(call, user);
    }

    private static JsonObject byPhone(State state, String phone) {
        for (JsonObject user : state.users.values()) {
            if (user.has("phone") && user.get("phone").getAsString().equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** The number's last code must come with the request; it is used up. */
    private static void checkCode(Call call, String mobile) throws StubServer.ApiError {
        String code = call.state.codes.get(mobile);
        if (code == null || !code.equals(call.param("code"))) {
            throw new StubServer.ApiError(StubServer.ERR_BUSINESS, "验证码错误");
        }
        call.state.codes.remove(mobile);
    }

    /** RegResetLoginResp.data{id, token, role} of a new session for user. */
    private static JsonObject session(Call call, JsonObject user) {
        long id = user.get("id").getAsLong();
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("token", call.state.signIn(id));
        data.addProperty("role", user.has("role") ? user.get("role").getAsInt() : 2);
        return data;
    }

    /** A seed user's password is kept as given; a password the app sent, as its MD5 (pwd). */
    private static String passwordMd5(JsonObject user) {
        return user.has("pwd") ? user.get("pwd").getAsString() : md5(user.get("password").getAsString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
