/*
 * Shows all of a user's medals from a medal reply on the medal screen. A null list leaves the
 * screen as it is, and failures are left to ResponseCallback.
 */
package com.meltalin.fame.activity.profile;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.MedalComplexVo;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.medal.MedalAllResp;

import java.util.ArrayList;

class UserMedalCallback extends ResponseCallback {
    final UserMedalActivity activity;

    UserMedalCallback(UserMedalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        MedalAllResp resp = (MedalAllResp) response;
        final ArrayList<MedalComplexVo> data = resp.data;
        // An empty but non-null list still goes to showMedals.
        if (data != null) {
            activity.showMedals(data);
        }
    }
}
