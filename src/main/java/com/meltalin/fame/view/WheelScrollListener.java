/*
 * One instance is shared by all four wheels, so WheelPopupWindow.scrolling stays true from any
 * wheel's scroll start until the next scroll finish from any wheel.
 */
package com.meltalin.fame.view;

import com.xthird.wheelview.OnWheelScrollListener;
import com.xthird.wheelview.WheelView;

/*default*/ class WheelScrollListener implements OnWheelScrollListener {
    final WheelPopupWindow popup;

    WheelScrollListener(WheelPopupWindow popup) {

        this.popup = popup;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        popup.scrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        popup.scrolling = false;
    }
}
