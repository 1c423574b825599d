/*
 * Handles the guide comment request started from the home screen. On success it calls
 * playExitAnimation with action type 0 and the returned search and user data; on failure it clears
 * the animating flag. In both cases the loading drawable is then stopped.
 */
package com.meltalin.fame.activity;

import android.graphics.drawable.AnimationDrawable;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.comment.GuideCommentResp;

class GuideCommentCallback extends ResponseCallback {

    final HomeActivity activity;
    final AnimationDrawable drawable;

    GuideCommentCallback(HomeActivity activity, AnimationDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // commentResp.data is dereferenced without a check, so a successful response must carry
        // it.
        GuideCommentResp commentResp = (GuideCommentResp) response;
        activity.playExitAnimation(0, commentResp.data.searchData,
                commentResp.data.userData);
        activity.stopPlayAnimation(drawable);
    }

    @Override
    public void onError(int code, String msg) {
        // Only the error path clears animating; the success path leaves the flag as it is.
        activity.animating = false;
        activity.stopPlayAnimation(drawable);
    }
}
