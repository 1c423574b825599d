/*
 * A tap opens the talent play screen through PlayDetailsLauncher.startTalentPlay. It passes the
 * talent's id, title, picture, video, score and two type ids, plus the owner's id, nickname and
 * auth status.
 */
package com.meltalin.fame.activity.topic;

import android.view.View;

import com.meltalin.fame.data.TalentJds;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.util.PlayDetailsLauncher;

class NewTalentShareClickListener implements View.OnClickListener {

    final TopicContentActivity.NewTalentAdapter adapter;
    final TalentJds talent;
    final UserShowJds user;

    NewTalentShareClickListener(TopicContentActivity.NewTalentAdapter adapter,
            TalentJds talent, UserShowJds user) {
        this.adapter = adapter;
        this.talent = talent;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // talent.id is unboxed, so a null id would throw before the launcher runs.
        PlayDetailsLauncher.startTalentPlay(adapter.activity, talent.id.longValue(),
                talent.title, talent.originalPic, talent.originalVedio,
                talent.sorce, talent.talentTypeId, talent.nextTalentTypeId,
                user.id, user.nickName, user.authStatus);
    }

}
