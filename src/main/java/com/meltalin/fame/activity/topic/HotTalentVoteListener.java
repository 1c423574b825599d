/*
 * Handles a tap on the vote control of a hot-list talent row. A talent already marked as voted
 * only gets a toast; otherwise the vote goes through TopicContentActivity.access$3300 together
 * with the row's icon and count views.
 */
package com.meltalin.fame.activity.topic;

import android.view.View;

import com.meltalin.fame.data.response.topic.TopicHotTalentListResp;
import com.meltalin.fame.util.LoadingUtils;

class HotTalentVoteListener implements View.OnClickListener {

    final TopicContentActivity.HotTalentAdapter adapter;
    final TopicHotTalentListResp.TopicHotTalent talent;
    final long talentId;
    final TopicContentActivity.TalentViewHolder params;

    HotTalentVoteListener(TopicContentActivity.HotTalentAdapter adapter,
            TopicHotTalentListResp.TopicHotTalent talent, long talentId,
            TopicContentActivity.TalentViewHolder params) {
        this.adapter = adapter;
        this.talent = talent;
        this.talentId = talentId;
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        // A voteStatus of 1 means this user has already voted. TalentVoteCallback sets it to 1
        // after a successful vote, so a second tap on the same row stops here.
        if (talent.voteStatus == 1) {
            LoadingUtils.showToast(adapter.activity, "你对该才艺已投票，不能再次投票");
        } else {
            // Passes the hot talent and null in the last two slots; NewTalentVoteListener passes
            // them the other way round.
            TopicContentActivity.access$3300(adapter.activity, talentId, params.voteIcon, params.voteNumText,
                    talent, null);
        }
    }

}
