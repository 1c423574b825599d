/*
 * Handles a successful follow request started from an AttentionButton: it switches the button to
 * the followed state, records the followed user id through GetMyAttentionResp and shows a success
 * toast in the button's context.
 */
package com.meltalin.fame.view;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.attention.GetMyAttentionResp;
import com.meltalin.fame.util.LoadingUtils;

/*default*/ class AttentionCallback extends ResponseCallback {
    final AttentionButton button;

    AttentionCallback(AttentionButton button) {
        super();
        this.button = button;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        this.button.setAttention(true);
        GetMyAttentionResp.addAttention(this.button.attentionUserId);
        LoadingUtils.showToast(this.button.context, "关注成功");
    }
}
