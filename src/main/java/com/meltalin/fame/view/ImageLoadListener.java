/*
 * Links one carousel page's loading spinner to the image loader's progress. The spinner shows when
 * a load starts and hides when the load completes or fails. A cancelled load goes to the base
 * class and leaves the spinner as it was.
 */
package com.meltalin.fame.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {

	final ProgressBar progressBar;
	final CarouselWindow.PhotoPagerAdapter adapter;

	ImageLoadListener(CarouselWindow.PhotoPagerAdapter adapter, ProgressBar spinner) {
		this.adapter = adapter;
		this.progressBar = spinner;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		super.onLoadingCancelled(imageUri, view);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Failure also hides the spinner, so the loader's fallback image shows with no progress
	 * indicator.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}
}
