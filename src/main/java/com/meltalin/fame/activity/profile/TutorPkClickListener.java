/*
 * When clicked, loads the talent list for the tutor screen and hands the reply to
 * TutorPkGuideCallback, which opens the PK screen.
 */
package com.meltalin.fame.activity.profile;

import android.view.View;

import com.meltalin.fame.api.TalentActions;

class TutorPkClickListener implements View.OnClickListener {
    final TutorProfileActivity activity;

    TutorPkClickListener(TutorProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TalentActions.loadTalentList(activity, new TutorPkGuideCallback(this));
    }
}
