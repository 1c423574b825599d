/*
 * Finishes a nickname save. After the base callback handles the reply, the new nickname is pushed
 * to the chat account and the edit screen closes with RESULT_OK; a failure goes only to the base
 * handler.
 */
package com.meltalin.fame.activity.profile;

import android.app.Activity;

import com.easemob.chat.EMChatManager;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

class NickSaveCallback extends ResponseCallback {
    final EditProfileActivity activity;
    final String nickname;

    NickSaveCallback(EditProfileActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        super.onSuccess(response);

        EMChatManager.getInstance().updateCurrentUserNick(nickname);

        // The result is set before finish so that the calling screen receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, String description) {
        super.onFailure(statusCode, description);
    }
}
