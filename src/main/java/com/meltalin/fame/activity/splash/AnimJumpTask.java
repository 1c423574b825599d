/*
 * Timed runnable that AnimActivity posts for 3000 ms; running it performs the jump.
 */
package com.meltalin.fame.activity.splash;

class AnimJumpTask implements Runnable{

	final AnimActivity activity;
	
	AnimJumpTask(AnimActivity animActivity){
		this.activity=animActivity;
	}

	@Override
	public void run() {
		activity.jumpToNext();
	}
	
}
