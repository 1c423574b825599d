/*
 * Static entry points for account requests. The request methods build a request object, hand it to
 * the shared HttpClient and wrap the caller's ResponseCallback in a dedicated callback class. On
 * success, the login, register and password-reset callbacks call back into saveLoginSession, and
 * the social login callback calls saveSocialLoginSession. Those two methods store the returned id,
 * token and role plus the credentials in UserPrefs and reload settings through SettingManager;
 * only then do they notify the caller. Code requests use send, while the other requests use post
 * or postWithOption. notifySuccess and notifyFailure come from the CallbackUtil base class.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.request.account.BindReq;
import com.meltalin.fame.data.request.account.CheckCodeReq;
import com.meltalin.fame.data.request.account.LoginBy3rdReq;
import com.meltalin.fame.data.request.account.LoginByMobileReq;
import com.meltalin.fame.data.request.account.RegisterReq;
import com.meltalin.fame.data.request.account.ResetReq;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.account.RegResetLoginResp;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.helper.SettingManager;

public class AccountApi extends CallbackUtil {

    /**
     * 发送验证码
     */
    public static void sendCode( Context context, String phone, ResponseCallback callback) {

        // SendCodeCallback shows a code-sent toast before it forwards success to the caller.
        HttpClient.getInstance().send(context,
                "http://api.media.example/selectMe/user/sendCode",
                new CheckCodeReq(phone),
                BaseResponse.class,
                new SendCodeCallback(context, callback));
    }

    /**
     * 发送注册验证码
     */
    public static void sendRegisterCode( Context context, String phone, ResponseCallback callback) {

        HttpClient.getInstance().send(
                context,
                "http://api.media.example/selectMe/user/registerSendCode",
                new CheckCodeReq(phone),
                BaseResponse.class,
                new RegisterCodeCallback(context, callback));
    }

    public static void resendRegisterCode( Context context, String phone, ResponseCallback callback) {

        // Issues exactly the same request as sendRegisterCode.
        sendRegisterCode(context, phone, callback);
    }

    public static void register(Context context, String phone, String password, String authcode,
                               ResponseCallback callback) {

        // RegisterReq takes the auth code before the password, which is the reverse of this
        // method's parameter order.
        RegisterReq req = new RegisterReq(phone, authcode, password);
        // The request object also goes to RegisterCallback, which reads the user name and
        // getMd5Password from it when saving the session.
        HttpClient.getInstance().post(context,
                "https://api.media.example/selectMe/user/register",
                req, RegResetLoginResp.class,
                new RegisterCallback(context, req, callback));
    }

    public static void changePassword(Context context, String phone, String password,
                                      String authcode, ResponseCallback callback) {

        // ResetReq uses the same phone, auth code, password order as RegisterReq.
        ResetReq req = new ResetReq(phone, authcode, password);
        // A successful reset is treated as a login: ResetPasswordCallback saves the returned
        // session through saveLoginSession.
        HttpClient.getInstance().post(context,
                "https://api.media.example/selectMe/user/changePwd",
                req,
                RegResetLoginResp.class,
                new ResetPasswordCallback(context, req, callback));
    }

    public static void bindAccount(Context context, String phone, String number, String platform,
                                   ResponseCallback callback) {

        BindReq req = new BindReq(phone, number, platform);
        // BindCallback takes the callback first and the context second, the opposite of the other
        // callback classes here.
        HttpClient.getInstance().post(context,
                "https://api.media.example/selectMe/user/bind",
                req,
                BaseResponse.class,
                new BindCallback(callback, context));
    }

    public static void loginByMobile(Context context, String phone, String password, boolean refresh,
                                     ResponseCallback callback) {

        // The third argument is false here and true in quickLogin, which puts an auth code in the
        // password slot. Both methods post to the same login endpoint.
        LoginByMobileReq req = new LoginByMobileReq(phone, password, false);
        // refresh is passed to postWithOption unchanged.
        HttpClient.getInstance().postWithOption(context,
                "https://api.media.example/selectMe/user/login",
                req,
                RegResetLoginResp.class, refresh,
                new LoginCallback(context, req, callback));
    }

    public static void quickLogin(Context context, String phone, String authcode,
                                  ResponseCallback callback) {

        LoginByMobileReq req = new LoginByMobileReq(phone, authcode, true);
        // quickLogin always passes false as the option flag.
        HttpClient.getInstance().postWithOption(context,
                "https://api.media.example/selectMe/user/login",
                req,
                RegResetLoginResp.class, false,
                new QuickLoginCallback(context, req, callback));
    }

    public static void loginBySocial(Context context, String openId, String accessToken,
                                     String nickname, String avatar, String unionId,
                                     String platform, boolean refresh, ResponseCallback callback) {

        // LoginBy3rdReq takes the platform first, while this method receives it near the end.
        LoginBy3rdReq req = new LoginBy3rdReq(platform, openId,
                accessToken, nickname, avatar, unionId);

        // The profile fields are also handed to SocialLoginCallback so they can be stored once the
        // server accepts the login.
        HttpClient.getInstance().postWithOption(context,
                "http://api.media.example/selectMe/socialUser/login",
                req,
                RegResetLoginResp.class, refresh,
                new SocialLoginCallback(context, openId, accessToken, nickname, avatar,
                        unionId, platform, callback));
    }

    /**
     * Shared success path for the password, quick, register and reset callbacks. response must be
     * a RegResetLoginResp with non-null data, or the cast or the field access throws.
     */
    static void saveLoginSession(Context context, String phone, String password,
                                 BaseResponse response, ResponseCallback callback) {

        RegResetLoginResp result = (RegResetLoginResp) response;
        UserPrefs prefs = new UserPrefs(context);
        // The session is stored before loadSetting runs and before the caller hears of success.
        prefs.saveSession(result.data.id, result.data.token, result.data.role);
        // Stores whatever password value the callbacks pass in, which they take from the request's
        // getMd5Password.
        prefs.saveAccount(phone, password);
        SettingManager.getInstance().loadSetting();

        // The caller is notified last, after prefs and settings are updated.
        notifySuccess(response, callback);
    }

    /**
     * Social counterpart of saveLoginSession. It uses the same cast and the same order of steps,
     * but stores the platform identity instead of phone and password.
     */
    static void saveSocialLoginSession(Context context, String openId, String accessToken,
                                       String nickname, String avatar, String unionId,
                                       String platform, BaseResponse response, ResponseCallback callback) {

        RegResetLoginResp result = (RegResetLoginResp) response;
        UserPrefs prefs = new UserPrefs(context);
        prefs.saveSession(result.data.id, result.data.token, result.data.role);
        // UserPrefs takes openId, accessToken, unionId, nickname, avatar, platform, which differs
        // from this method's parameter order.
        prefs.saveSocialAccount(openId, accessToken, unionId, nickname, avatar, platform);
        SettingManager.getInstance().loadSetting();

        notifySuccess(response, callback);
    }

}
