/*
 * Receives the result of a comment page request started by MeCommentListFragment.loadPage. On
 * success it advances the fragment's pageNum, then replaces the adapter's items when the pull-down
 * header is showing or appends them otherwise. On success and on failure alike it ends the list's
 * refresh indicator.
 */
package com.meltalin.fame.fragment.list;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.comment.SearchCommentResp;

import java.util.ArrayList;

class CommentLoadCallback extends ResponseCallback {

    final MeCommentListFragment fragment;

    CommentLoadCallback(MeCommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // Advances even when data is null, so the next pull-up asks for the following page
        // regardless.
        fragment.pageNum++;
        SearchCommentResp resp = (SearchCommentResp) response;
        SearchCommentResp.Data data = resp.data;
        if (data != null) {
            ArrayList<Comment> list = data.list;
            if (fragment.listView.isHeaderShown()) {
                fragment.adapter.setItems(list);
            } else {
                fragment.adapter.addItems(list);
            }
        }
        fragment.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(int code, String msg) {
        fragment.listView.onRefreshComplete();
    }
}
