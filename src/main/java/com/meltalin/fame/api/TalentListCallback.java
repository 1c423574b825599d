/*
 * Second step of loadTalentList. It casts the hot-talent response to SearchTalentResp and passes
 * it to TalentActions.loadTalentUserInfo to fetch the users' info. A failed talent request goes
 * straight to the caller.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.talent.SearchTalentResp;

final class TalentListCallback extends ResponseCallback {

    final Context context;
    final ResponseCallback callback;

    TalentListCallback(Context context, ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        TalentActions.loadTalentUserInfo(context, (SearchTalentResp) response, callback);
    }

    @Override
    public void onFailure(int errorCode, String error) {
        CallbackUtil.notifyFailure(errorCode, error, callback);
    }

}
