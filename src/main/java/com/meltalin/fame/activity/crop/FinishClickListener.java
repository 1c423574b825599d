/*
 * Cancel button of the camera screen; closes CropCameraActivity without setting a result.
 */
package com.meltalin.fame.activity.crop;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final CropCameraActivity activity;

	FinishClickListener(CropCameraActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}

}
