/*
 * Handles a tap on the vote control of a new-list talent row. A talent already marked as voted
 * only gets a toast; otherwise the vote goes through TopicContentActivity.access$3300 with the
 * row's icon and count views.
 */
package com.meltalin.fame.activity.topic;

import android.view.View;

import com.meltalin.fame.data.response.topic.TopicNewTalentListResp;
import com.meltalin.fame.util.LoadingUtils;

class NewTalentVoteListener implements View.OnClickListener {

    final TopicContentActivity.NewTalentAdapter adapter;
    final TopicNewTalentListResp.TopicNewTalent newTalent;
    final long talentId;
    final TopicContentActivity.TalentViewHolder params;

    NewTalentVoteListener(TopicContentActivity.NewTalentAdapter adapter,
            TopicNewTalentListResp.TopicNewTalent newTalent, long talentId,
            TopicContentActivity.TalentViewHolder params) {
        this.adapter = adapter;
        this.newTalent = newTalent;
        this.talentId = talentId;
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        // A voteStatus of 1 is set by TalentVoteCallback after a successful vote, so repeat taps
        // on a voted row only show the toast.
        if (newTalent.voteStatus == 1) {
            LoadingUtils.showToast(adapter.activity, "你对该才艺已投票，不能再次投票");
        } else {
            // The hot-talent slot is null and the new talent goes last, the reverse of
            // HotTalentVoteListener.
            TopicContentActivity.access$3300(adapter.activity, talentId, params.voteIcon, params.voteNumText,
                    null, newTalent);
        }
    }

}
