package com.meltalin.fame.data;

import com.meltalin.fame.MesApplication;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.util.FileCache;
import com.meltalin.fame.util.JsonUtils;

/**
 * A user as user/getUserAll returns it, cached per id in the FileCache that logout clears.
 */
public class MesUser {
    public UserShowJds userShow;
    public UserExtJds userExt;
    public Wealth userLevel;
    public Attention attention;

    /**
     * 当前登录用户; 本地没有缓存时为 null
     */
    public static MesUser me() {
        return load(new UserPrefs(MesApplication.appContext).getUserId());
    }

    /**
     * Null when nothing is cached for the id.
     */
    public static MesUser load(long userId) {
        String json = FileCache.getInstance(MesApplication.appContext).getAsString("user_" + userId);
        if (json != null && !json.equals("")) {
            return JsonUtils.fromJson2(json, MesUser.class);
        }
        return null;
    }

    /**
     * Stored under user_ plus userShow.id, e.g. user_42.
     */
    public void save() {
        String json = JsonUtils.toJson2(this);
        FileCache.getInstance(MesApplication.appContext).put("user_" + userShow.id, json);
    }

    public long getUserId() {
        return userShow.id;
    }

    public String getNickName() {
        return userShow.nickName;
    }

    /**
     * Changes the cached copy too.
     */
    public void setNickName(String nickName) {
        userShow.nickName = nickName;
        save();
    }

    public String getHead() {
        return userShow.showPic;
    }

    public int getAuthStatus() {
        return userShow.authStatus;
    }

    public int getUserRole() {
        return userShow.role;
    }
}
