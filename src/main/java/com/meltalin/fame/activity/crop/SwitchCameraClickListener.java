/*
 * Flips the wanted camera facing between 0 and 1 and reopens the camera, then ignores clicks for
 * 1.4 seconds until SwitchCooldownRunnable enables switching again.
 */
package com.meltalin.fame.activity.crop;

import android.os.Handler;
import android.view.View;

class SwitchCameraClickListener implements View.OnClickListener {

	final CropCameraActivity activity;

	SwitchCameraClickListener(CropCameraActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (activity.switchEnabled) {
			activity.switchEnabled = false;
			activity.cameraFacing = activity.cameraFacing == 0 ? 1 : 0;
			activity.openCamera();
			final Handler handler = new Handler();
			handler.postDelayed(new SwitchCooldownRunnable(this), 1400L);
		}
	}

}
