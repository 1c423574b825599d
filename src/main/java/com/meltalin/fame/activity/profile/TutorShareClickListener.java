package com.meltalin.fame.activity.profile;

import android.view.View;

import com.meltalin.fame.api.CommentActions;

/**
 * The "求点评" button: asks the profile's tutor for a comment (CommentActions tells of the result).
 */
class TutorShareClickListener implements View.OnClickListener {
    final TutorProfileActivity activity;

    TutorShareClickListener(TutorProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CommentActions.requestCommentFromMaster(activity, activity.userId, null);
    }
}
