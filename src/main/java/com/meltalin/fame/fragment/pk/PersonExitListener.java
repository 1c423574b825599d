package com.meltalin.fame.fragment.pk;

import android.view.animation.Animation;

/**
 * Calls the person card's result listener with code 0 and its role once the exit animation ends.
 * Start and repeat events do nothing, and with no listener set nothing is reported.
 */
class PersonExitListener implements Animation.AnimationListener {
	final PkPersonFragment owner;
	
	PersonExitListener(PkPersonFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		PkPersonFragment fragment = owner;
		if (fragment.resultListener != null) {
			fragment.resultListener.onResult(0, fragment.role, null);
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
}
