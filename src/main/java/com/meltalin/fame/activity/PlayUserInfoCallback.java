/*
 * Handles the user info reply on the play details screen. It shows the returned user when present.
 * Then, whether or not a user came back, it loads the next detail by playType: comment detail for
 * -1, talent detail for 1.
 */
package com.meltalin.fame.activity;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.user.UserInfoResp;

class PlayUserInfoCallback extends ResponseCallback {
    final PlayDetailsActivity activity;

    PlayUserInfoCallback(PlayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {

        UserInfoResp res = (UserInfoResp) response;

        MesUser user = res.data;

        if (user != null) {
            this.activity.showUserInfo(user);
        }

        switch (this.activity.playType) {
            case -1:
                this.activity.loadCommentDetail();
                break;
            case 1:

                this.activity.loadTalentDetail();
                break;
            default:
                break;
        }

    }
}
