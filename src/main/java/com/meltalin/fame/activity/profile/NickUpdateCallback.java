/*
 * On a successful nickname save, copies the same nickname to the current chat account. The base
 * success handling is not called, and failures are left to ResponseCallback.
 */
package com.meltalin.fame.activity.profile;

import com.easemob.chat.EMChatManager;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

class NickUpdateCallback extends ResponseCallback {
    final NickEditorActionListener outerListener;
    final String nickname;

    NickUpdateCallback(NickEditorActionListener listener, String nickname) {
        outerListener = listener;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        EMChatManager.getInstance().updateCurrentUserNick(nickname);
    }
}
