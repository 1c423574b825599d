package com.meltalin.fame.fragment.list;

import com.meltalin.fame.api.ToastHelper;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.util.BroadcastUtil;

class CommentDeleteCallback extends ResponseCallback {

    final MeCommentListFragment fragment;
    final int position;

    CommentDeleteCallback(MeCommentListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // Removes the row at the index captured when the delete was requested. It then broadcasts
        // the publish action with type 4 so other screens can react.
        fragment.adapter.removeItem(position);
        BroadcastUtil.sendActionWithInt(fragment.getActivity(), "com.meltalin.fame.publish.video", "type", 4);
    }

    @Override
    public void onFailure(int code, String msg) {
        ToastHelper.showToast(fragment.getActivity(), msg);
    }
}
