/*
 * Handles one page of attention comments for CommentListFragment. On success it advances the
 * fragment's page counter and then either replaces the list (refresh) or appends to it (load
 * more). On success or failure it ends the pull-to-refresh animation.
 */
package com.meltalin.fame.fragment.dynamic;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.comment.SearchCommentResp;

import java.util.ArrayList;

class CommentCallback extends ResponseCallback {

    final CommentListFragment fragment;
    final boolean refresh;

    CommentCallback(CommentListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // Bumped before the data check, so any successful reply, even one with null data, moves
        // the next pull-up to the following page.
        fragment.page++;
        SearchCommentResp.Data data = ((SearchCommentResp) response).data;
        if (data != null) {
            ArrayList<Comment> comments = data.list;
            if (refresh) {
                fragment.adapter.setItems(comments);
            } else {
                fragment.adapter.addItems(comments);
            }
        }
        fragment.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(int statusCode, String errorMessage) {
        // Page and items stay as they were, and only the refresh indicator stops.
        fragment.listView.onRefreshComplete();
    }
}
