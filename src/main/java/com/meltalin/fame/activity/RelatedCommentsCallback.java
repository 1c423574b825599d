/*
 * Fills the related comments section of PlayDetailsActivity. On every success the count is
 * updated; a response without data replaces the related_layout contents with an empty view, and a
 * response with data is shown as a comment list. On error the count is updated with null and the
 * layout gets an error view instead.
 */
package com.meltalin.fame.activity;

import android.widget.LinearLayout;

import com.meltalin.fame.R;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.comment.SearchCommentResp;

import java.util.ArrayList;

class RelatedCommentsCallback extends ResponseCallback {

    final PlayDetailsActivity activity;

    RelatedCommentsCallback(PlayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        SearchCommentResp commentResp = (SearchCommentResp) response;
        SearchCommentResp.Data data = commentResp.data;
        // The count is shown before the null check, so showRelatedCount also receives null data.
        activity.showRelatedCount(data);
        if (data == null) {
            LinearLayout layout = (LinearLayout) activity.findView(R.id.related_layout);
            // Existing children are removed first so repeated loads do not stack placeholder
            // views.
            layout.removeAllViews();
            layout.addView(activity.createEmptyView());
        } else {
            ArrayList<Comment> commentList = commentResp.data.list;
            activity.showCommentList(commentList);
        }
    }

    @Override
    public void onError(int code, String msg) {
        activity.showRelatedCount(null);
        LinearLayout layout = (LinearLayout) activity.findView(R.id.related_layout);
        layout.removeAllViews();
        layout.addView(activity.createErrorView());
    }
}
