/*
 * Handles a successful ask-for-comment request. It notifies the caller, shows a toast, and records
 * the time under the current user and the target so that getPleaseCommentLeft blocks repeat
 * requests.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.util.LoadingUtils;

final class SeekCommentCallback extends ResponseCallback {

    final ResponseCallback callback;
    final Context context;
    /**
     * Holds the target code from requestCommentFromMaster, not the current user's id.
     */
    final long userId;

    SeekCommentCallback(ResponseCallback callback, Context context, long userId) {
        this.callback = callback;
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        CallbackUtil.notifySuccess(response, callback);
        LoadingUtils.showToast(context, "求点评成功");
        UserPrefs prefs = new UserPrefs(context);
        // Runs after the caller is notified; the current user's id comes from UserPrefs.
        CommentActions.recordPleaseComment(prefs.getUserId(), userId);
    }

    @Override
    public void onFailure(int code, String error) {
        CallbackUtil.notifyFailure(code, error, callback);
    }

}
