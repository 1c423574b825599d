/*
 * Crop button of the preview screen; passes the click to CropPreviewActivity.saveCrop.
 */
package com.meltalin.fame.activity.crop;

import android.view.View;

class CropClickListener implements View.OnClickListener {
	final CropPreviewActivity activity;

	CropClickListener(CropPreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.saveCrop();
	}

}
