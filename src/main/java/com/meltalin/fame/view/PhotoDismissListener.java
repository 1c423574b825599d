/*
 * Dismiss hook for PhotoPopupWindow that restores full window opacity, the same as
 * DimDismissListener.
 */
package com.meltalin.fame.view;

import android.widget.PopupWindow;

class PhotoDismissListener implements PopupWindow.OnDismissListener {
    final PhotoPopupWindow popup;

    PhotoDismissListener(PhotoPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.setDimmed(false);
    }
}
