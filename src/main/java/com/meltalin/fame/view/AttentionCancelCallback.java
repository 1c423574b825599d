/*
 * Handles a successful unfollow from an AttentionButton. It marks the button as not followed,
 * drops the user id through GetMyAttentionResp.delAttention and shows a confirmation toast.
 */
package com.meltalin.fame.view;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.attention.GetMyAttentionResp;
import com.meltalin.fame.util.LoadingUtils;

class AttentionCancelCallback extends ResponseCallback{
    final AttentionButton button;

   AttentionCancelCallback(AttentionButton button){
        this.button = button;
    }
        /**
         * Unlike the other attention callbacks, this override does not call super.onSuccess.
         */
        @Override
        public void onSuccess(BaseResponse response) {
            button.setAttention(false);
            GetMyAttentionResp.delAttention(button.attentionUserId);
            LoadingUtils.showToast(button.context, "取消成功");
        }
    }
