package com.meltalin.fame.fragment.pk;

import android.view.View;

import com.meltalin.fame.data.TalentDetailVo;

/**
 * Opens the comment dialog for the second slot's talent, read from its layout tag. An unbound slot
 * yields null, and then nothing opens.
 */
class SecondDetailClickListener implements View.OnClickListener {
	final PkPerformerFragment owner;
	
	SecondDetailClickListener(PkPerformerFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		TalentDetailVo vo = (TalentDetailVo)owner.secondLayout.getTag();
		owner.openCommentDialog(vo);
	}
}
