/*
 * Fills the profile's comment section from a comment search reply. The count is shown first, then
 * either the comment list or, when the reply has no data, an empty placeholder. A failed request
 * replaces the section with an error view.
 */
package com.meltalin.fame.activity.profile;

import android.widget.LinearLayout;

import com.meltalin.fame.R;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.comment.SearchCommentResp;

import java.util.ArrayList;

class ProfileCommentCallback extends ResponseCallback {
    final ProfileActivity activity;

    ProfileCommentCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        SearchCommentResp searchCommentResp = (SearchCommentResp) response;
        SearchCommentResp.Data p = searchCommentResp.data;
        // The count is updated before the null check, so showCommentCount also receives null when
        // the reply carries no data.
        activity.showCommentCount(p);
        if (p == null) {
            final LinearLayout commentLayout = (LinearLayout) activity.findView(R.id.profile_comment_layout);
            // The section is cleared first so that the placeholder is its only child.
            commentLayout.removeAllViews();
            commentLayout.addView(activity.createEmptyView(2));
        } else {
            ArrayList<Comment> data = searchCommentResp.data.list;
            activity.showComments(data);
        }
    }

    @Override
    public void onFailure(int statusCode, String description) {
        final LinearLayout talentLayout = (LinearLayout) activity.findView(R.id.profile_comment_layout);
        talentLayout.removeAllViews();
        talentLayout.addView(activity.createErrorView(2));
    }
}
