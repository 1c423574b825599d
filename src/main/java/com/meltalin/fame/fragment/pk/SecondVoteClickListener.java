package com.meltalin.fame.fragment.pk;

import android.view.View;

import com.meltalin.fame.data.TalentDetailVo;

/**
 * Starts talent playback for the item tagged on the second slot through shareTalent, which ignores
 * null or incomplete items.
 */
class SecondVoteClickListener implements View.OnClickListener {
	final PkPerformerFragment owner;
	
	SecondVoteClickListener(PkPerformerFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		TalentDetailVo vo = (TalentDetailVo)owner.secondLayout.getTag();
		owner.shareTalent(vo);
	}
}
