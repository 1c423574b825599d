/*
 * Opens the play details screen for one comment on the tutor profile. It passes the comment's ids,
 * title, picture, video and sorce, together with the tutor's id, name, auth status and role.
 */
package com.meltalin.fame.activity.profile;

import android.view.View;

import com.meltalin.fame.data.Comment;
import com.meltalin.fame.util.PlayDetailsLauncher;

class TutorTalentClickListener implements View.OnClickListener {
    final TutorProfileActivity activity;
    final Comment comment;

    TutorTalentClickListener(TutorProfileActivity activity, Comment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        // The tutor's userShow is read at click time, so it must be non-null by the time the
        // listener fires.
        PlayDetailsLauncher.startPlayDetails(activity, this.comment.id, this.comment.talentId,
                this.comment.title, this.comment.originalPic, this.comment.originalVedio,
                this.comment.sorce, activity.userId, activity.userName, activity.userShow.authStatus,
                activity.userShow.role);
    }
}
