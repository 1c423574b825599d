/*
 * Shutter button: sets capturePending, so CameraPreview saves the next preview frame as the photo.
 */
package com.meltalin.fame.activity.crop;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
	
	final CropCameraActivity activity;

	TakePhotoClickListener(CropCameraActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.capturePending = true;
	}

}
