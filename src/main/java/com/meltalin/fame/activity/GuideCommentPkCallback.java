/*
 * Loads guide comment data for PkActivity. On success it stores the search list and user data on
 * the activity, passes the loading fragment to refreshFragmentState and shows the group fragment;
 * on error it refreshes the loading fragment and finishes the activity.
 */
package com.meltalin.fame.activity;

import com.meltalin.fame.base.BaseFragment;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.comment.GuideCommentResp;

class GuideCommentPkCallback extends ResponseCallback {

    final PkActivity activity;
    final BaseFragment loading;

    GuideCommentPkCallback(PkActivity activity, BaseFragment loading) {
        this.activity = activity;
        this.loading = loading;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        GuideCommentResp commentResp = (GuideCommentResp) response;
        // commentResp.data and its searchData are dereferenced without checks, so a successful
        // response must carry both.
        activity.searchData = commentResp.data.searchData.data;
        activity.userData = commentResp.data.userData;
        activity.refreshFragmentState(loading);
        activity.showGroupFragment();
    }

    @Override
    public void onError(int code, String msg) {
        activity.refreshFragmentState(loading);
        activity.finish();
    }
}
