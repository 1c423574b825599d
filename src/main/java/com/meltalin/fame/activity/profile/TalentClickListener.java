/*
 * Starts talent playback when a talent's view is tapped. It passes the talent's id, title, media,
 * score, type id and next type id, along with the profile activity's user id, nickname and auth
 * status.
 */
package com.meltalin.fame.activity.profile;

import android.view.View;

import com.meltalin.fame.data.Talent;
import com.meltalin.fame.util.PlayDetailsLauncher;

class TalentClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final Talent talent;

    TalentClickListener(ProfileActivity activity, Talent talent) {
        this.activity = activity;
        this.talent = talent;
    }

    @Override
    public void onClick(View v) {
        PlayDetailsLauncher.startTalentPlay(activity, talent.id,
                talent.title, talent.originalPic, talent.originalVedio, talent.sorce,
                talent.talentTypeId, talent.nextTalentTypeId, activity.userId,
                activity.nickName, activity.authStatus);
    }

}
