/*
 * Stand-in for the wheel picker library com.xthird.wheelview, which no registry serves: told when
 * the user starts and ends scrolling a WheelView.
 */
package com.xthird.wheelview;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
