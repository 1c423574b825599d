/*
 * Retake or cancel button of the crop preview: reports RESULT_CANCELED to the caller and closes
 * the preview screen.
 */
package com.meltalin.fame.activity.crop;

import android.app.Activity;
import android.view.View;

class CancelPreviewClickListener implements View.OnClickListener {
	final CropPreviewActivity activity;

	CancelPreviewClickListener(CropPreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
