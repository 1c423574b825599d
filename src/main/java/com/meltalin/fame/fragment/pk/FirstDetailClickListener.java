/*
 * Opens the comment dialog for the talent in the first slot. It reads the talent from that
 * layout's tag, which bindItem set when filling the slot.
 */
package com.meltalin.fame.fragment.pk;

import android.view.View;

import com.meltalin.fame.data.TalentDetailVo;

class FirstDetailClickListener implements View.OnClickListener {
	final PkPerformerFragment owner;
	
	FirstDetailClickListener(PkPerformerFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		TalentDetailVo vo = (TalentDetailVo)owner.firstLayout.getTag();
		owner.openCommentDialog(vo);
	}
}
