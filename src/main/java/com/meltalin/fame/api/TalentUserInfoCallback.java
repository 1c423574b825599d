/*
 * Last step of loadTalentList. When the user info arrives, it saves the next talent page and sends
 * the caller one GuideCommentResp holding both the talent page and the user info. A failure is
 * forwarded and saves nothing, so the next load repeats the same page.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.comment.GuideCommentResp;
import com.meltalin.fame.data.response.talent.SearchTalentResp;
import com.meltalin.fame.data.response.user.UserBasicInfoListResp;

final class TalentUserInfoCallback extends ResponseCallback {

    final Context context;
    final SearchTalentResp talentResp;
    final ResponseCallback callback;

    TalentUserInfoCallback(Context context, SearchTalentResp talentResp, ResponseCallback callback) {
        this.context = context;
        this.talentResp = talentResp;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The page is saved only here, after both requests have succeeded.
        TalentActions.saveNextTalentPage(context, talentResp);
        GuideCommentResp sc = new GuideCommentResp();
        sc.data.searchData = talentResp;
        sc.data.userData = (UserBasicInfoListResp) response;
        CallbackUtil.notifySuccess(sc, callback);
    }

    @Override
    public void onFailure(int statusCode, String message) {
        CallbackUtil.notifyFailure(statusCode, message, callback);
    }
}
