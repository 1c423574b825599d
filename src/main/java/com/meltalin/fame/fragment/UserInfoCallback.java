/*
 * Receives the user-info reply started by MenuLeftFragment.loadUserInfo, binds the returned user
 * into that fragment's header and sends the nickname to EMChatManager; a null user changes
 * nothing.
 */
package com.meltalin.fame.fragment;

import com.easemob.chat.EMChatManager;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.user.UserInfoResp;

class UserInfoCallback extends ResponseCallback {

    final MenuLeftFragment fragment;

    UserInfoCallback(MenuLeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse response) {

        // The cast relies on this callback being used only for user-info requests.
        MesUser mesUser = ((UserInfoResp) response).data;
        if (mesUser != null) {
            fragment.bindUser(mesUser);

            // 更新当前登录用户的昵称
            EMChatManager.getInstance().updateCurrentUserNick(mesUser.userShow.nickName);
        }
    }
}
