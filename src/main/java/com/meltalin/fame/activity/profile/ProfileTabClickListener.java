/*
 * Reloads one profile section when its tab is clicked: action 1 reloads talents, 2 reloads
 * comments and 3 reloads medals. Any other action value does nothing.
 */
package com.meltalin.fame.activity.profile;

import android.view.View;

class ProfileTabClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    /**
     * This value is fixed at construction, so each tab gets its own listener instance.
     */
    final int action;

    ProfileTabClickListener(ProfileActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 1:
                activity.loadTalents();
                break;
            case 2:
                activity.loadComments();
                break;
            case 3:
                activity.loadMedals();
                break;
        }
    }
}
