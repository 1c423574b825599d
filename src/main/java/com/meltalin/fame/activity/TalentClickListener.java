/*
 * Opens talent playback from PlayDetailsActivity for a talent item: the talent supplies its ids,
 * title, media and type fields, and userShowJds supplies the name and auth status.
 */
package com.meltalin.fame.activity;

import android.view.View;

import com.meltalin.fame.data.Talent;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.util.PlayDetailsLauncher;

class TalentClickListener implements View.OnClickListener {

    final PlayDetailsActivity activity;
    final Talent talent;
    final UserShowJds userShowJds;

    TalentClickListener(PlayDetailsActivity activity, Talent talent, UserShowJds userShowJds) {
        this.activity = activity;
        this.talent = talent;
        this.userShowJds = userShowJds;
    }

    @Override
    public void onClick(View v) {
        // Unlike the home listeners, the user id comes from talent.userId rather than the user
        // record, so only nickName and authStatus are read from userShowJds.
        PlayDetailsLauncher.startTalentPlay(activity, talent.id,
                talent.title, talent.originalPic, talent.originalVedio,
                talent.sorce, talent.talentTypeId, talent.nextTalentTypeId,
                talent.userId, userShowJds.nickName, userShowJds.authStatus);
    }
}
