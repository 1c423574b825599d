/*
 * Applies a successful vote to the row that was tapped. The vote icon switches to the voted
 * drawable, and each non-null talent object is marked voted and has its score raised by one. The
 * new score is then written into the row's count text.
 */
package com.meltalin.fame.activity.topic;

import android.widget.ImageView;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.topic.TopicHotTalentListResp;
import com.meltalin.fame.data.response.topic.TopicNewTalentListResp;

class TalentVoteCallback extends ResponseCallback {

    final TopicContentActivity activity;
    final ImageView image;
    final TopicNewTalentListResp.TopicNewTalent newTalent;
    final TextView scoreText;
    final TopicHotTalentListResp.TopicHotTalent hotTalent;

    TalentVoteCallback(TopicContentActivity activity,
            ImageView image, TopicNewTalentListResp.TopicNewTalent newTalent, TextView scoreText,
            TopicHotTalentListResp.TopicHotTalent hotTalent) {
        this.activity = activity;
        this.image = image;
        this.newTalent = newTalent;
        this.scoreText = scoreText;
        this.hotTalent = hotTalent;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The icon changes before either null check, so it switches even if both talents are null.
        image.setBackgroundResource(R.drawable.topic_vote_ic);
        if (newTalent != null) {
            // Marking voteStatus 1 is what makes the vote listeners show the already-voted toast
            // on the next tap.
            newTalent.voteStatus = 1;
            // The new score is the stored sorce plus one; for example 12 becomes 13, and the text
            // shows "13".
            int score = newTalent.sorce + 1;
            newTalent.sorce = score;
            // 更新UI
            scoreText.setText(String.valueOf(score));
        }
        // If both talents were non-null, both would be incremented and the text would end up with
        // the hot talent's score.
        if (hotTalent != null) {
            hotTalent.voteStatus = 1;
            int score = hotTalent.sorce + 1;
            hotTalent.sorce = score;
            // 更新UI
            scoreText.setText(String.valueOf(score));
        }
    }

}
