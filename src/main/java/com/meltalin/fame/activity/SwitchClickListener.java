/*
 * Starts a detail load on PlayDetailsActivity chosen by its playType: -1 loads the comment detail,
 * 1 loads the talent detail, and any other value does nothing.
 */
package com.meltalin.fame.activity;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {

    final PlayDetailsActivity activity;

    SwitchClickListener(PlayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (activity.playType) {
            case -1:
                activity.loadCommentDetail();
                break;
            case 1:
                activity.loadTalentDetail();
                break;
        }
    }
}
