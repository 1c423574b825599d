/*
 * Shows the tutor's achievement photos from the reply, passing the list straight to showPhotos
 * even when it is null. A failed request calls showAbnormal(false).
 */
package com.meltalin.fame.activity.profile;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.UserPhotoJds;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.user.UserAchievementResp;

import java.util.ArrayList;

class TutorAchievementCallback extends ResponseCallback {
    final TutorProfileActivity activity;

    TutorAchievementCallback(TutorProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        UserAchievementResp achievementResp = (UserAchievementResp) response;
        ArrayList<UserPhotoJds> data = achievementResp.data;
        // No null or empty check is made here, so showPhotos decides how a missing list is shown.
        activity.showPhotos(data);
    }

    @Override
    public void onFailure(int statusCode, String description) {
        activity.showAbnormal(false);
    }
}
