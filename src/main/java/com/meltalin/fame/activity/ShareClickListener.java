/*
 * Opens the related comments screen for the talent shown in PlayDetailsActivity, reading the
 * activity's talentId and talentName at click time.
 */
package com.meltalin.fame.activity;

import android.view.View;

import com.meltalin.fame.api.CommentActions;

class ShareClickListener implements View.OnClickListener {

    final PlayDetailsActivity activity;

    ShareClickListener(PlayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommentActions.startRelatedComments(activity, activity.talentId,
                activity.talentName);
    }
}
