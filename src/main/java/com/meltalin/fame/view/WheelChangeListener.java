/*
 * Change listener attached to each of the popup's wheels; on every value change it reads the
 * popup's scrolling flag, which WheelScrollListener maintains.
 */
package com.meltalin.fame.view;

import com.xthird.wheelview.OnWheelChangedListener;
import com.xthird.wheelview.WheelView;

/*default*/ class WheelChangeListener implements OnWheelChangedListener {
    final WheelPopupWindow popup;

    WheelChangeListener(WheelPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (!popup.scrolling) {
        }
    }
}
