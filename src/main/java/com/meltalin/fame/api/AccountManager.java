/*
 * Logout and local-state helpers. logout tells the server, then logoutToWelcome or logoutToLogin
 * wipes local data through clearLocalData and restarts the app on a fresh task. clearLocalData
 * keeps three values across the wipe: the last login phone, the register phone and the guide flag.
 * It reads them before clearing UserPrefs, the message manager and FileCache, then writes them
 * back. Those values live in FileCache under fixed keys, accessed through the small save and get
 * helpers.
 */
package com.meltalin.fame.api;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.helper.MesMsgManager;
import com.meltalin.fame.util.AppContextUtil;
import com.meltalin.fame.util.FileCache;

public class AccountManager extends CallbackUtil {

    public static void logout(Context context) {
        // Replaces the given context with the one AppContextUtil returns; both the request and the
        // navigation use it.
        context = AppContextUtil.getAppContext(context);

        // call server
        HttpClient.getInstance().postWithOption(context, "http://api.media.example/selectMe/user/logout", null,
                BaseResponse.class, false, null);

        // The server call gets a null callback, so its result is never checked before local data
        // is cleared.
        logoutToWelcome(context);
    }

    public static void clearLocalData(Context context) {

        // backup last login phone and guide
        String phone = getLoginPhone(context);
        String registerPhone = getRegisterPhone(context);
        // Read before the wipe and held in locals until it is restored below.
        boolean guideShown = isGuideShown(context);

        // clear user prefs
        UserPrefs prefs = new UserPrefs(context);
        // Prefs, the message session and the cache are all cleared before the saved values are
        // written back.
        prefs.clear();

        MesMsgManager.getInstance().logout2();

        // clear cache
        FileCache.getInstance(context).clear();

        // recover last login phone and guide
        saveLoginPhone(context, phone);
        // The save helpers skip empty values, so a phone that was never stored stays absent
        // instead of being written as empty.
        saveRegisterPhone(context, registerPhone);
        // The guide flag is always rewritten, as 0 if it was not shown before.
        saveGuideShown(context, guideShown);
    }

    public static void logoutToWelcome(Context context) {

        // Data is cleared before the launch, so the welcome screen starts with no session.
        clearLocalData(context);

        try {
            Intent intent = new Intent();
            // NEW_TASK is required when context is not an activity. CLEAR_TASK removes the
            // existing back stack, so signed-in screens cannot be returned to.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The target is named by string. If no such activity exists, ActivityNotFoundException
            // is caught and only logged.
            intent.setComponent(new ComponentName("com.meltalin.fame",
                    "com.meltalin.fame.activity.account.WelcomeActivity"));
            intent.setAction(Intent.ACTION_VIEW);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void logoutToLogin(Context context) {

        // Same as logoutToWelcome but lands on the login screen.
        clearLocalData(context);

        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setComponent(new ComponentName("com.meltalin.fame",
                    "com.meltalin.fame.activity.account.LoginActivity"));
            intent.setAction(Intent.ACTION_VIEW);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void saveLoginPhone(Context context, String phone) {
        // Null or empty phones are ignored and the stored value is left unchanged.
        if (!TextUtils.isEmpty(phone)) {
            FileCache.getInstance(context).put("login_phone", phone);
        }
    }

    public static String getLoginPhone(Context context) {
        return FileCache.getInstance(context).getAsString("login_phone");
    }

    public static void saveRegisterPhone(Context context, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            FileCache.getInstance(context).put("register_phone", phone);
        }
    }

    public static String getRegisterPhone(Context context) {
        return FileCache.getInstance(context).getAsString("register_phone");
    }

    public static void saveGuideShown(Context context, boolean shown) {
        // Stored as the text 1 or 0, which isGuideShown parses.
        FileCache.getInstance(context).put("guide", shown ? "1" : "0");
    }

    public static boolean isGuideShown(Context context) {
        String v = FileCache.getInstance(context).getAsString("guide");
        // Only a digits-only value above zero counts: 1 gives true, while 0, empty, null or
        // non-numeric text gives false.
        return !TextUtils.isEmpty(v) && TextUtils.isDigitsOnly(v) && Integer.valueOf(v) > 0;
    }
}
