/*
 * Cancel handler that puts every wheel back on its first item and makes it visible, then closes
 * the popup without calling the select listener.
 */
package com.meltalin.fame.view;

import android.view.View;

/*default*/ class CancelClickListener implements View.OnClickListener {
    final WheelPopupWindow popup;

    CancelClickListener(WheelPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.resetWheels();
        popup.dismiss();
    }
}
