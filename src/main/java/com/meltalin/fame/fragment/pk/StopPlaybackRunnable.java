/*
 * When run, plays the read-score sound through the SoundPlayer singleton.
 */
package com.meltalin.fame.fragment.pk;

import com.meltalin.fame.helper.SoundPlayer;

class StopPlaybackRunnable implements Runnable {
	final PkSelectFragment outer;
	StopPlaybackRunnable(PkSelectFragment outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		SoundPlayer.getInstance().playReadScoreSound();
	}
}
