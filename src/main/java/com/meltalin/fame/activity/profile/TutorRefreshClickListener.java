/*
 * On click, reloads the tutor's relation data through loadRelation, whatever view the listener is
 * set on.
 */
package com.meltalin.fame.activity.profile;

import android.view.View;

class TutorRefreshClickListener implements View.OnClickListener {
    final TutorProfileActivity activity;

    TutorRefreshClickListener(TutorProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadRelation();
    }
}
