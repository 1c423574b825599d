/*
 * Makes the preview screen's selector view a square as wide as the screen; saveCrop likewise cuts
 * a square as wide as the image view.
 */
package com.meltalin.fame.activity.crop;

import com.meltalin.fame.util.DensityUtil;

class SquareLayoutRunnable implements Runnable {
	
	final CropPreviewActivity activity;

	SquareLayoutRunnable(CropPreviewActivity activity) {
		this.activity = activity;
	}

	public void run() {
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) activity.selectorView
				.getLayoutParams();
		params.width = DensityUtil.getScreenWidth(activity);
		params.height = params.width;
		activity.selectorView.setLayoutParams(params);
	}

}
