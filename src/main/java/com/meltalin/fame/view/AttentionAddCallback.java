/*
 * Success handler for a follow request made from a ListAttentionButton. It marks the button as
 * following, records the target in the shared GetMyAttentionResp list and in the button's
 * attention map, and then shows a toast.
 */
package com.meltalin.fame.view;

import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.attention.GetMyAttentionResp;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.util.LoadingUtils;

class AttentionAddCallback extends ResponseCallback {
    final ListAttentionButton button;

    AttentionAddCallback(ListAttentionButton button) {
        this.button = button;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        button.setAttention(true);
        GetMyAttentionResp.addAttention(button.targetId);
        // The key is the target id as a string, and ListAttentionCancelCallback removes the same
        // key.
        button.attentionMap.put(String.valueOf(button.targetId), true);
        LoadingUtils.showToast(button.context, "关注成功");
    }
}
