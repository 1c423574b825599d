package com.meltalin.fame.fragment.pk;

import android.view.animation.Animation;

/**
 * Reports the end of the loading card's exit animation by calling the owner's result listener with
 * code 0 and the owner's role. Start and repeat events do nothing, and with no listener set
 * nothing is reported.
 */
class LoadingExitListener implements Animation.AnimationListener {
	final PkLoadingFragment owner;
	
	LoadingExitListener(PkLoadingFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		PkLoadingFragment loadingFragment = owner;
		if (loadingFragment.resultListener != null) {
			loadingFragment.resultListener.onResult(0, loadingFragment.role, null);
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
}
