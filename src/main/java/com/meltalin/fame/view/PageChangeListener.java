/*
 * Keeps the carousel's page counter in step with swiping. The zero-based selected index is shown
 * one-based over the photo count, so index 2 of 5 reads "3/5".
 */
package com.meltalin.fame.view;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final CarouselWindow carousel;

	PageChangeListener(CarouselWindow carousel) {
		this.carousel = carousel;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		carousel.pageNumText.setText((arg0 + 1) + "/" + carousel.photos.size());
	}
}
