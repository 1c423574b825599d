/*
 * Fills the tutor profile's comment section from a comment search reply. The count is shown first,
 * then either the comment list or, when the reply has no data, an empty placeholder; a failed
 * request swaps in an error view.
 */
package com.meltalin.fame.activity.profile;

import android.widget.LinearLayout;

import com.meltalin.fame.R;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.comment.SearchCommentResp;

import java.util.ArrayList;

class TutorCommentCallback extends ResponseCallback {
    final TutorProfileActivity activity;

    TutorCommentCallback(TutorProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        SearchCommentResp searchCommentResp = (SearchCommentResp) response;
        SearchCommentResp.Data p = searchCommentResp.data;
        // The count is set before the null check, so showCommentCount also receives null for a
        // reply without data.
        activity.showCommentCount(p);
        if (p == null) {
            final LinearLayout commentLayout = (LinearLayout) activity.findView(R.id.tutor_comment_layout);
            // Clearing the layout first leaves the placeholder as its only child.
            commentLayout.removeAllViews();
            commentLayout.addView(activity.createEmptyView());
        } else {
            ArrayList<Comment> data = searchCommentResp.data.list;
            activity.showComments(data);
        }
    }

    @Override
    public void onFailure(int statusCode, String description) {
        final LinearLayout talentLayout = (LinearLayout) activity.findView(R.id.tutor_comment_layout);
        talentLayout.removeAllViews();
        talentLayout.addView(activity.createErrorView());
    }
}
