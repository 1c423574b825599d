/*
 * Posted once the camera preview is attached; makes the camera screen's bottom bar visible.
 */
package com.meltalin.fame.activity.crop;

import android.view.View;

class ShowBottomLayoutRunnable implements Runnable {
	
	final OpenCameraTask task;

	ShowBottomLayoutRunnable(OpenCameraTask task) {
		this.task = task;
	}

	public void run() {
		task.activity.bottomLayout.setVisibility(View.VISIBLE);
	}

}
