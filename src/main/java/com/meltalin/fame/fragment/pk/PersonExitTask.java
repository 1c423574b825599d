package com.meltalin.fame.fragment.pk;

/**
 * Delayed task that starts the person card's exit animation, which itself returns early without an
 * activity.
 */
class PersonExitTask implements Runnable {
	final PkPersonFragment owner;
	
	PersonExitTask(PkPersonFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.startExitAnimation();
	}
}
