/*
 * Wraps one private preferences file holding the signed-in user's session and the credentials for
 * signing in again, either a phone with password or a third-party account. Each save writes its
 * keys in one asynchronous apply. Getters return 0 or null for keys never written, and clear
 * empties the whole file.
 */
package com.meltalin.fame.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前登录用户保存的信息：会话(id, token, role)及重新登录用的账号
 */
public class UserPrefs {

    private SharedPreferences sp;

    public UserPrefs(Context context) {
        sp = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    /** 未登录时为 0 */
    public long getUserId() {
        return sp.getLong("userId", 0);
    }

    public String getToken() {
        return sp.getString("token", null);
    }

    /**
     * Role is written only by this overload; the two-argument form leaves any stored role as it
     * was.
     */
    public void saveSession(long userId, String token, int role) {
        sp.edit().putLong("userId", userId).putString("token", token).putInt("role", role).apply();
    }

    public void saveSession(long userId, String token) {
        sp.edit().putLong("userId", userId).putString("token", token).apply();
    }

    /** 手机号登录，password 为 md5 */
    public void saveAccount(String phone, String password) {
        // "mobile" marks a phone login, while the social saves put the platform name in the same
        // key, so the last save sets what getLoginType reports. Keys a save does not name keep
        // their old values, e.g. phone and password survive a later social save.
        sp.edit().putString("loginType", "mobile").putString("phone", phone)
                .putString("password", password).apply();
    }

    /**
     * Shares the loginType, openId, accessToken, nickname and avatarUrl keys with saveUser, so
     * each overwrites the other; only this method writes unionId.
     */
    public void saveSocialAccount(String openId, String accessToken, String unionId,
                                  String nickname, String avatarUrl, String platform) {
        sp.edit().putString("loginType", platform).putString("openId", openId)
                .putString("accessToken", accessToken).putString("unionId", unionId)
                .putString("nickname", nickname).putString("avatarUrl", avatarUrl).apply();
    }

    /** 第三方授权得到的用户信息 */
    public void saveUser(String accessToken, String nickname, String openId, String avatarUrl,
                         String gender, String platform) {
        // Only this method writes gender, and it leaves any unionId from saveSocialAccount in
        // place.
        sp.edit().putString("loginType", platform).putString("accessToken", accessToken)
                .putString("nickname", nickname).putString("openId", openId)
                .putString("avatarUrl", avatarUrl).putString("gender", gender).apply();
    }

    public String getLoginType() {
        return sp.getString("loginType", null);
    }

    public String getPhone() {
        return sp.getString("phone", null);
    }

    public String getPassword() {
        return sp.getString("password", null);
    }

    public String getOpenId() {
        return sp.getString("openId", null);
    }

    public String getAccessToken() {
        return sp.getString("accessToken", null);
    }

    public String getUnionId() {
        return sp.getString("unionId", null);
    }

    public String getNickname() {
        return sp.getString("nickname", null);
    }

    public String getAvatarUrl() {
        return sp.getString("avatarUrl", null);
    }

    /**
     * Removes the session and every saved account key together.
     */
    public void clear() {
        sp.edit().clear().apply();
    }
}
