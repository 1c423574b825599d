/*
 * Dismisses the wheel popup on any touch that reaches its popLayout; returning false leaves the
 * event unconsumed, so popLayout's own touch handling still runs.
 */
package com.meltalin.fame.view;

import android.view.MotionEvent;
import android.view.View;

/*default*/ class OutsideTouchListener implements View.OnTouchListener {
    final WheelPopupWindow popup;

    OutsideTouchListener(WheelPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        popup.dismiss();
        return false;
    }
}
