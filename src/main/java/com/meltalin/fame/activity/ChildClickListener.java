/*
 * Handles taps on ranking rows in RankListActivity's expandable list: the tapped child is looked
 * up in the activity's adapter and its talent is opened through
 * PlayDetailsLauncher.startTalentPlay.
 */
package com.meltalin.fame.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.meltalin.fame.data.TalentJds;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.response.TalentWeekRankResp;
import com.meltalin.fame.util.PlayDetailsLauncher;

class ChildClickListener implements ExpandableListView.OnChildClickListener {

    final RankListActivity activity;

    ChildClickListener(RankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // The child is cast to a weekly rank entry, so the adapter must hold only that type at
        // child positions.
        TalentWeekRankResp.TalentWeekRank talentRank = (TalentWeekRankResp.TalentWeekRank)
                activity.adapter.getChild(groupPosition, childPosition);
        // A row missing the entry, its detail or its talent starts nothing.
        if (talentRank != null && talentRank.talentDetailVo != null
                && talentRank.talentDetailVo.talentJds != null) {
            TalentJds talent = talentRank.talentDetailVo.talentJds;
            UserShowJds userShow = talentRank.talentDetailVo.userShowJds;
            PlayDetailsLauncher.startTalentPlay(activity, talent.id,
                    talent.title, talent.originalPic, talent.originalVedio,
                    talent.sorce, talent.talentTypeId, talent.nextTalentTypeId,
                    userShow.id, userShow.nickName, userShow.authStatus);
        }
        // Returning false leaves the click unconsumed, so the list's default child-click handling
        // still runs.
        return false;
    }
}
