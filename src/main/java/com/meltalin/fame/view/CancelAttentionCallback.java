/*
 * Response callback for an unfollow request started by VideoFollowClickListener. On success it
 * runs the base handling and then has the video view refresh its follow state.
 */
package com.meltalin.fame.view;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

class CancelAttentionCallback extends ResponseCallback{
               final VideoFollowClickListener host;

    CancelAttentionCallback(VideoFollowClickListener host){
        this.host = host;
    }
        @Override
        public void onSuccess(BaseResponse response) {
            super.onSuccess(response);
            host.host.updateAttentionState();
        }

    }
