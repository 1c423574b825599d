/*
 * Reacts to two broadcast actions. On the bad-token action it logs in again with credentials kept
 * in UserPrefs, using the phone login when the stored login type is "mobile" and the social login
 * otherwise. If that login fails, its callback logs the user out. On the other action the user is
 * logged out at once.
 */
package com.meltalin.fame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltalin.fame.api.AccountApi;
import com.meltalin.fame.api.AccountManager;
import com.meltalin.fame.prefs.UserPrefs;

public class FameReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // A null or empty action matches nothing and is ignored.
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("com.meltalin.fame.bad.token")) {
                UserPrefs userPrefs = new UserPrefs(context);

                String loginType = userPrefs.getLoginType();
                // The check is case-insensitive. A null login type falls to the social branch,
                // which then passes null on as loginType.
                if (loginType != null && loginType.equalsIgnoreCase("mobile")) {

                    AccountApi.quickLogin(context,
                            userPrefs.getPhone(),
                            userPrefs.getPassword(),
                            new FameMobileTokenCallback(this, context)
                    );
                } else {

                    String openId = userPrefs.getOpenId();
                    String accessToken = userPrefs.getAccessToken();
                    String unionId = userPrefs.getUnionId();
                    String nickname = userPrefs.getNickname();
                    String avatarUrl = userPrefs.getAvatarUrl();

                    AccountApi.loginBySocial(context,
                            openId, accessToken, nickname, avatarUrl, unionId, loginType, false,
                            new FameTokenCallback(this, context)
                    );
                }

            } else if (action.equals("com.meltalin.fame.logout.huanxin")) {
                AccountManager.logoutToLogin(context);
            }
        }
    }
}
