/*
 * Binds the full user info when the reply carries a user, then starts loading the talents,
 * comments and medals sections.
 */
package com.meltalin.fame.activity.profile;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.user.UserInfoResp;

class ProfileFullInfoCallback extends ResponseCallback {
    final ProfileActivity activity;

    ProfileFullInfoCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        UserInfoResp userInfoResp = (UserInfoResp) response;
        MesUser user = userInfoResp.data;
        if (user != null) {
            activity.bindUser(user);
        }
        // These section loads come after bindUser and run even when the reply has no user.
        activity.loadTalents();
        activity.loadComments();
        activity.loadMedals();
    }
}
