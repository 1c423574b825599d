/*
 * Restores full window opacity when a DimPopupWindow closes, by calling setDimmed(false).
 */
package com.meltalin.fame.view;

import android.widget.PopupWindow;

class DimDismissListener implements PopupWindow.OnDismissListener {
    final DimPopupWindow popup;

    DimDismissListener(DimPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.setDimmed(false);
    }
}
