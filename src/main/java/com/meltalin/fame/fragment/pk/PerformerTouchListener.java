package com.meltalin.fame.fragment.pk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Attached to the fragment's root view. Every touch event there is reported as handled.
 */
class PerformerTouchListener implements View.OnTouchListener {
	final PkPerformerFragment owner;
	
	PerformerTouchListener(PkPerformerFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// prevent the event to be transfered to the fragments below
		return true;
	}
}
