/*
 * Binds the tutor's user info when the reply carries a user, then loads the relation data and the
 * photos.
 */
package com.meltalin.fame.activity.profile;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.user.UserInfoResp;

class TutorUserInfoCallback extends ResponseCallback {
    final TutorProfileActivity activity;

    TutorUserInfoCallback(TutorProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        UserInfoResp userInfoResp = (UserInfoResp) response;
        MesUser user = userInfoResp.data;
        if (user != null) {
            activity.bindUser(user);
        }
        // Both loads run after any successful reply, with or without a user, and after bindUser
        // when there is one.
        activity.loadRelation();
        activity.loadPhotos();
    }
}
