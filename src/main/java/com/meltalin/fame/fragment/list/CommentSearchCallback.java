/*
 * Applies one page of another user's comments to the fragment that asked for it. It advances that
 * fragment's page counter, and it ends the list refresh whether the request succeeds or fails.
 */
package com.meltalin.fame.fragment.list;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.comment.SearchCommentResp;

import java.util.ArrayList;

class CommentSearchCallback extends ResponseCallback {

    final OthersCommentListFragment fragment;

    CommentSearchCallback(OthersCommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // This is raised even when data is null. A failure leaves it unchanged, so the same page
        // is asked for again.
        fragment.pageNum++;

        SearchCommentResp resp = (SearchCommentResp) response;
        SearchCommentResp.Data data = resp.data;

        if (data != null) {
            ArrayList<Comment> talents = data.list;

            // A shown header means a pull-down reload, so the new page replaces the rows;
            // otherwise the rows are appended.
            if (fragment.listView.isHeaderShown()) {
                fragment.adapter.setItems(talents);
            } else {
                fragment.adapter.addItems(talents);
            }
        }
        fragment.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(int code, String reason) {
        fragment.listView.onRefreshComplete();
    }
}
