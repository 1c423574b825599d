/*
 * Binds the user info from the reply when it carries a user. Unlike ProfileFullInfoCallback, it
 * starts no section loads, and failures are left to ResponseCallback.
 */
package com.meltalin.fame.activity.profile;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.user.UserInfoResp;

class ProfileUserInfoCallback extends ResponseCallback {
    final ProfileActivity activity;

    ProfileUserInfoCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        UserInfoResp userInfoResp = (UserInfoResp) response;
        MesUser user = userInfoResp.data;
        if (user != null) {
            activity.bindUser(user);
        }
    }
}
