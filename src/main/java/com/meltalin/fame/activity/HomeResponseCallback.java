/*
 * Handles the PK group request started from the home screen's animation. A non-empty group is
 * passed to playExitAnimation with action type 0 and no user data, and the loading drawable is
 * stopped. An empty group hands the drawable to launchPkAfterPlay instead.
 */
package com.meltalin.fame.activity;

import android.graphics.drawable.AnimationDrawable;

import com.meltalin.fame.api.TalentActions;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

class HomeResponseCallback extends ResponseCallback {

    final HomeActivity activity;
    final AnimationDrawable drawable;

    HomeResponseCallback(HomeActivity activity, AnimationDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        super.onSuccess(response);
        // Emptiness is checked by TalentActions.isPkGroupEmpty, the same check
        // AnimationEndListener repeats before opening PkActivity.
        if (!TalentActions.isPkGroupEmpty(response)) {
            activity.playExitAnimation(0, response, null);
            activity.stopPlayAnimation(drawable);
        } else {
            activity.launchPkAfterPlay(drawable);
        }
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        // Only the error path clears animating; both success branches leave the flag to the
        // activity methods they call.
        activity.animating = false;
        activity.stopPlayAnimation(drawable);
    }
}
