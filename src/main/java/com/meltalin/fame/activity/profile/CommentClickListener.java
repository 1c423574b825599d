/*
 * Opens play details for one comment when its view is tapped, combining the comment's own fields
 * with the viewer data held by the profile activity.
 */
package com.meltalin.fame.activity.profile;

import android.view.View;

import com.meltalin.fame.data.Comment;
import com.meltalin.fame.util.PlayDetailsLauncher;

class CommentClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final Comment comment;

    CommentClickListener(ProfileActivity activity, Comment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // activity.userShow is dereferenced here to read the role, so it must already be set when
        // the tap arrives.
        PlayDetailsLauncher.startPlayDetails(activity, comment.id,
                comment.talentId, comment.title, comment.originalPic,
                comment.originalVedio, comment.sorce, activity.userId,
                activity.nickName, activity.authStatus, activity.userShow.role);
    }

}
