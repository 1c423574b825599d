/*
 * Opens talent playback from the home screen for a talent card, passing the talent's id, title,
 * media and type fields with the user record's id, name and auth status to PlayDetailsLauncher.
 */
package com.meltalin.fame.activity;

import android.view.View;

import com.meltalin.fame.data.TalentJds;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.util.PlayDetailsLauncher;

class TalentDetailClickListener implements View.OnClickListener {

    final HomeActivity activity;
    final TalentJds talent;
    final UserShowJds userShow;

    TalentDetailClickListener(HomeActivity activity, TalentJds talent, UserShowJds userShow) {
        this.activity = activity;
        this.talent = talent;
        this.userShow = userShow;
    }

    @Override
    public void onClick(View v) {
        // Every user field, id included, comes from userShow, so it must be non-null and describe
        // the talent's author.
        PlayDetailsLauncher.startTalentPlay(activity, talent.id,
                talent.title, talent.originalPic, talent.originalVedio,
                talent.sorce, talent.talentTypeId, talent.nextTalentTypeId,
                userShow.id, userShow.nickName, userShow.authStatus);
    }
}
