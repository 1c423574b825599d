package com.meltalin.fame.activity.profile;

import android.content.Context;
import android.view.View;

import com.meltalin.fame.api.CommentActions;
import com.meltalin.fame.callback.ResponseCallback;

/**
 * Click handler that loads the first comments for the profile's user, passing no callback.
 */
class TutorShareClickListener implements View.OnClickListener {
    final TutorProfileActivity activity;

    TutorShareClickListener(TutorProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // No callback is given, so nothing on this screen reacts to the result.
        CommentActions.loadFirstComments((Context) activity, activity.userId, (ResponseCallback) null);
    }
}
