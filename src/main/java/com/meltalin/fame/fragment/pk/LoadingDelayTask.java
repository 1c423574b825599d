package com.meltalin.fame.fragment.pk;

/**
 * Runnable posted three seconds after the loading card appears. It starts the exit animation only
 * while the fragment still has an activity.
 */
class LoadingDelayTask implements Runnable {
	final PkLoadingFragment owner;
	
	LoadingDelayTask(PkLoadingFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		PkLoadingFragment loadingFragment = owner;
		if (loadingFragment.getActivity() != null) {
			loadingFragment.startExitAnimation();
		}
	}
}
