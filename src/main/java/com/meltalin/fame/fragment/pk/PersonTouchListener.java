package com.meltalin.fame.fragment.pk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Attached to the banner's root view. Every touch there is reported as handled.
 */
class PersonTouchListener implements View.OnTouchListener {
	final PkPersonFragment owner;
	
	PersonTouchListener(PkPersonFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// prevent the event to be transfered to the fragments below
		return true;
	}
}
