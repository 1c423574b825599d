/*
 * Success handler for an unfollow request made from a ListAttentionButton. It marks the button as
 * not following, removes the target from the shared GetMyAttentionResp list and from the button's
 * attention map, and then shows a toast.
 */
package com.meltalin.fame.view;

import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.attention.GetMyAttentionResp;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.util.LoadingUtils;

class ListAttentionCancelCallback extends ResponseCallback {
    final ListAttentionButton button;

    ListAttentionCancelCallback(ListAttentionButton button) {
        this.button = button;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        button.setAttention(false);
        GetMyAttentionResp.delAttention(button.targetId);
        button.attentionMap.remove(String.valueOf(button.targetId));
        LoadingUtils.showToast(button.context, "取消成功");
        // Unlike the follow callback, this also notifies the button's attention listener, if one
        // is set, so its owner can react to the removal.
        if (button.attentionListener != null) {
            button.attentionListener.onAttentionAction();
        }
    }
}
