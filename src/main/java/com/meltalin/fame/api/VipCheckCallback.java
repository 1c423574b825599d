/*
 * Acts on the membership check. A positive vipdays opens a chat with the given user and calls
 * MesMsgManager.setPrivate with their id. Otherwise it shows a buy-membership prompt whose confirm
 * button is a BuyVipClickListener. A failure only shows the server message as a toast.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.user.UserIfMemberResp;
import com.meltalin.fame.helper.MesMsgManager;
import com.meltalin.fame.util.LoadingUtils;
import com.meltalin.fame.view.PromptDialog;

/**
 * 会员校验结果回调
 */
final class VipCheckCallback extends ResponseCallback {

    /**
     * BuyVipClickListener also uses this context to start the purchase screen.
     */
    final Context context;
    final long userId;
    final String userName;
    final String avatarUrl;

    VipCheckCallback(Context context, long userId, String userName, String avatarUrl) {
        this.context = context;
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        UserIfMemberResp.Data data = ((UserIfMemberResp) response).data;
        // Null data counts as not a member.
        if (data != null && data.vipdays > 0) {
            // 是会员
            ChatManager.openChatDetail(context, userId, userName, avatarUrl);
            MesMsgManager.getInstance().setPrivate(userId);
        } else {
            // 提示购买会员
            PromptDialog dialog = new PromptDialog(context);
            dialog.setContent("请购买会员");
            dialog.setCancelText("取消");
            dialog.setSureText("确定");
            dialog.setSureListener(new BuyVipClickListener(this, dialog));
            dialog.show();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // There is no callback to notify here, so a failed check ends at this toast.
        LoadingUtils.showToast(context, message);
    }

}
