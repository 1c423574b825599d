/*
 * Stand-in for the wheel picker library com.xthird.wheelview, which no registry serves: told when
 * a WheelView's current item changes.
 */
package com.xthird.wheelview;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
