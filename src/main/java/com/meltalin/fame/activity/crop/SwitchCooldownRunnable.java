/*
 * Runs 1400 ms after a camera switch and lets SwitchCameraClickListener accept clicks again.
 */
package com.meltalin.fame.activity.crop;

class SwitchCooldownRunnable implements Runnable {
	
	final SwitchCameraClickListener switchListener;

	SwitchCooldownRunnable(SwitchCameraClickListener listener) {
		this.switchListener = listener;
	}

	public void run() {
		switchListener.activity.switchEnabled = true;
	}

}
