/*
 * Share button handler for the play details screen. The activity's playType picks which id is
 * shared: the talent id for -1, or the "commentId" extra for 1. Any other playType does nothing.
 */
package com.meltalin.fame.activity;

import android.view.View;

class PlayActionClickListener implements View.OnClickListener {
    final PlayDetailsActivity activity;

    PlayActionClickListener(PlayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (activity.playType) {
            case -1:
                activity.shareContent(activity.userId, activity.extras.getString("userName"), activity.talentId,
                        activity.talentName, activity.extras.getString("talentImage"));

                break;
            case 1:
                // A missing "commentId" extra shares id 0.
                activity.shareContent(activity.userId, activity.extras.getString("userName"), activity.extras.getLong(
                        "commentId", 0), activity.talentName, activity.extras.getString("talentImage"));
                break;
            default:
                break;
        }

    }
}
