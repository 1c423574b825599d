/*
 * Loads one page of related comments into RelatedCommentActivity's list. Success advances the
 * activity's page counter, then appends or replaces the adapter items depending on loadMore. Both
 * success and error end the list's refresh state.
 */
package com.meltalin.fame.activity;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.comment.SearchCommentResp;

import java.util.ArrayList;

class RelatedCommentPageCallback extends ResponseCallback {

    final RelatedCommentActivity activity;
    final boolean loadMore;

    RelatedCommentPageCallback(RelatedCommentActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The counter advances on every success, including a response whose data is null.
        ++activity.page;
        SearchCommentResp commentResp = (SearchCommentResp) response;
        SearchCommentResp.Data data = commentResp.data;
        // commentList stays null when data is null, and that null is passed to the adapter as it
        // is.
        ArrayList<Comment> commentList = null;
        if (data != null) {
            commentList = data.list;
        }
        if (loadMore) {
            activity.adapter.addItems(commentList);
        } else {
            activity.adapter.setItems(commentList);
        }
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onError(int code, String msg) {
        // Called here too so the list leaves its refreshing state after a failed request as well.
        activity.listView.onRefreshComplete();
    }
}
