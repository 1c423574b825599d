package com.meltalin.fame.fragment.pk;

import android.view.View;

import com.meltalin.fame.data.TalentDetailVo;

/**
 * Starts talent playback for the item tagged on the third slot; shareTalent drops null or
 * incomplete items.
 */
class ThirdVoteClickListener implements View.OnClickListener {
	final PkPerformerFragment owner;
	
	ThirdVoteClickListener(PkPerformerFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		TalentDetailVo vo = (TalentDetailVo)owner.thirdLayout.getTag();
		owner.shareTalent(vo);
	}
}
