/*
 * When clicked, loads the talent list and hands the reply to ProfilePkGuideCallback, which opens
 * the PK screen.
 */
package com.meltalin.fame.activity.profile;

import android.view.View;

import com.meltalin.fame.api.TalentActions;

class ProfilePkClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfilePkClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TalentActions.loadTalentList(activity, new ProfilePkGuideCallback(this));
    }
}
