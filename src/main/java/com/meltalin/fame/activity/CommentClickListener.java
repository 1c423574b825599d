/*
 * Opens the play details screen for a comment shown in PlayDetailsActivity. The ids, title and
 * media fields come from the comment, and the display name, auth status and role come from the
 * separate user record.
 */
package com.meltalin.fame.activity;

import android.view.View;

import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.util.PlayDetailsLauncher;

class CommentClickListener implements View.OnClickListener {

    final PlayDetailsActivity activity;
    final Comment comment;
    final UserShowJds userShowJds;

    CommentClickListener(PlayDetailsActivity activity, Comment comment, UserShowJds userShowJds) {
        this.activity = activity;
        this.comment = comment;
        this.userShowJds = userShowJds;
    }

    @Override
    public void onClick(View v) {
        // The user id is read from the comment while the other author fields are read from
        // userShowJds, so both must describe the same author.
        PlayDetailsLauncher.startPlayDetails(activity, comment.id, comment.talentId,
                comment.title, comment.originalPic, comment.originalVedio, comment.sorce,
                comment.userId, userShowJds.nickName, userShowJds.authStatus,
                userShowJds.role);
    }
}
