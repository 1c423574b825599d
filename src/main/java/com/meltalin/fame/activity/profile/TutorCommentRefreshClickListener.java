/*
 * On click, reloads the tutor's photos through loadPhotos, whatever view the listener is attached
 * to.
 */
package com.meltalin.fame.activity.profile;

import android.view.View;

class TutorCommentRefreshClickListener implements View.OnClickListener {
    final TutorProfileActivity activity;

    TutorCommentRefreshClickListener(TutorProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadPhotos();
    }
}
