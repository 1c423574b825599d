package com.meltalin.fame.fragment.pk;

import android.view.View;

/**
 * Handles the performer screen's skip view by reporting result code 3 with the fragment's role, or
 * does nothing when no listener is set.
 */
class PerformerSkipClickListener implements View.OnClickListener {
	final PkPerformerFragment owner;
	
	PerformerSkipClickListener(PkPerformerFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.resultListener != null) {
			owner.resultListener.onResult(3, owner.role, null);
		}
	}
}
