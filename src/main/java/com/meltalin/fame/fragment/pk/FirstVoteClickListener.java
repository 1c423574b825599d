package com.meltalin.fame.fragment.pk;

import android.view.View;

import com.meltalin.fame.data.TalentDetailVo;

/**
 * Starts talent playback for the item tagged on the first slot through shareTalent. An unbound
 * slot gives a null tag, which shareTalent ignores.
 */
class FirstVoteClickListener implements View.OnClickListener {
	final PkPerformerFragment owner;
	
	FirstVoteClickListener(PkPerformerFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		TalentDetailVo vo = (TalentDetailVo)owner.firstLayout.getTag();
		owner.shareTalent(vo);
	}
}
