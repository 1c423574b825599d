package com.meltalin.fame.fragment.pk;

import android.view.View;

import com.meltalin.fame.data.TalentDetailVo;

/**
 * Opens the comment dialog for the talent tagged on the third slot, which holds list index 2 when
 * the group has three items.
 */
class ThirdDetailClickListener implements View.OnClickListener {
	final PkPerformerFragment owner;
	
	ThirdDetailClickListener(PkPerformerFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		TalentDetailVo vo = (TalentDetailVo)owner.thirdLayout.getTag();
		owner.openCommentDialog(vo);
	}
}
