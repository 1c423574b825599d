/*
 * Opens talent playback for a home screen talent item, forwarding the talent's id, title, media
 * and type fields and the user record's id, name and auth status to PlayDetailsLauncher.
 */
package com.meltalin.fame.activity;

import android.view.View;

import com.meltalin.fame.data.TalentJds;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.util.PlayDetailsLauncher;

class TalentItemClickListener implements View.OnClickListener {

    final HomeActivity activity;
    final TalentJds talent;
    final UserShowJds userShow;

    TalentItemClickListener(HomeActivity activity, TalentJds talent, UserShowJds userShow) {
        this.activity = activity;
        this.talent = talent;
        this.userShow = userShow;
    }

    @Override
    public void onClick(View v) {
        // Both talent and userShow are dereferenced on click, so neither may be null when the
        // listener is built.
        PlayDetailsLauncher.startTalentPlay(activity, talent.id,
                talent.title, talent.originalPic, talent.originalVedio,
                talent.sorce, talent.talentTypeId, talent.nextTalentTypeId,
                userShow.id, userShow.nickName, userShow.authStatus);
    }
}
