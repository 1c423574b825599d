package com.meltalin.fame.fragment.list;

import com.meltalin.fame.api.ToastHelper;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.util.BroadcastUtil;

class CommentDeleteCallback extends ResponseCallback {

    final MeCommentListFragment fragment;
    final int position;
    // The row asked to be deleted: an earlier delete may have moved it from position.
    final Comment comment;

    CommentDeleteCallback(MeCommentListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
        this.comment = fragment.adapter.getItem(position);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // Removes the row that was asked to be deleted, wherever it stands now. It then broadcasts
        // the publish action with type 4 so other screens can react.
        fragment.adapter.items.remove(comment);
        fragment.adapter.notifyDataSetChanged();
        BroadcastUtil.sendActionWithInt(fragment.getActivity(), "com.meltalin.fame.publish.video", "type", 4);
    }

    @Override
    public void onFailure(int code, String msg) {
        ToastHelper.showToast(fragment.getActivity(), msg);
    }
}
