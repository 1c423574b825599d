/*
 * Forwards a tap on a hot-list talent's video to TopicContentActivity.access$3400, with the
 * owner's id and nickname and the talent's id, title and video. NewTalentVideoClickListener does
 * the same for the new list.
 */
package com.meltalin.fame.activity.topic;

import android.view.View;

import com.meltalin.fame.data.TalentJds;
import com.meltalin.fame.data.UserShowJds;

class UserVideoClickListener implements View.OnClickListener {

    final TopicContentActivity.HotTalentAdapter adapter;
    final UserShowJds user;
    final TalentJds talent;

    UserVideoClickListener(TopicContentActivity.HotTalentAdapter adapter,
            UserShowJds user, TalentJds talent) {
        this.adapter = adapter;
        this.user = user;
        this.talent = talent;
    }

    @Override
    public void onClick(View v) {
        // talent.id is passed boxed, unlike the comment and share listeners that unbox it.
        TopicContentActivity.access$3400(adapter.activity, user.id, user.nickName, talent.id,
                talent.title, talent.originalVedio);
    }

}
