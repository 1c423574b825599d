/*
 * Confirm handler that passes the popup's joined wheel values to its select listener, then resets
 * the wheels and closes the popup.
 */
package com.meltalin.fame.view;

import android.view.View;

/*default*/ class ConfirmClickListener implements View.OnClickListener {
    final WheelPopupWindow popup;

    ConfirmClickListener(WheelPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click does nothing and the popup stays open.
        if (popup.selectListener != null) {
            popup.selectListener.onSelected(popup.currentSelection());
            popup.resetWheels();
            popup.dismiss();
        }
    }
}
