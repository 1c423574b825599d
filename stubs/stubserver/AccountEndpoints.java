/*
 * Part of the stand-in for the app's API servers (see StubServer): phone sign-in and sign-out
 * (api.AccountApi, api.AccountManager).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class AccountEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/user/login", AccountEndpoints::login);
        server.on("/selectMe/user/logout", AccountEndpoints::logout);
    }

    /**
     * LoginByMobileReq{loginName, pwd: the password's MD5} against the users' phone and password
     * -> RegResetLoginResp.data{id, token, role} of a new session.
     */
    static Object login(Call call) throws StubServer.ApiError {
        String phone = call.param("loginName");
        String md5 = call.param("pwd");
        for (JsonObject user : call.state.users.values()) {
            if (user.has("phone") && user.get("phone").getAsString().equals(phone)
                    && md5(user.get("password").getAsString()).equalsIgnoreCase(md5)) {
                long id = user.get("id").getAsLong();
                JsonObject data = new JsonObject();
                data.addProperty("id", id);
                data.addProperty("token", call.state.signIn(id));
                data.addProperty("role", user.has("role") ? user.get("role").getAsInt() : 2);
                return data;
            }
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

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
