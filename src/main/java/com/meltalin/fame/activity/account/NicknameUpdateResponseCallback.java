/*
 * Applies a nickname locally once the server accepts it. It updates the chat SDK's current-user
 * nick and the cached MesUser, then finishes the completion activity.
 */
package com.meltalin.fame.activity.account;

import com.easemob.chat.EMChatManager;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.response.BaseResponse;

/**
 * Save or update nickname callback.
 */
class NicknameUpdateResponseCallback extends ResponseCallback {

    final NicknameUpdateTaskListener listener;

    NicknameUpdateResponseCallback(NicknameUpdateTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(BaseResponse resp) {
        EMChatManager.getInstance().updateCurrentUserNick(listener.nickname);
        MesUser user = MesUser.me();
        // A null from MesUser.me() skips only the local cache update; the chat nick is already set
        // and the activity still finishes.
        if (user != null) {
            user.setNickName(listener.nickname);
        }
        listener.outer.activity.finish();
    }

}
