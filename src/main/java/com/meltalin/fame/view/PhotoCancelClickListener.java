/*
 * Click handler for the cancel entry of a PhotoPopupWindow: it reports source 2 to the popup's
 * listener, if one is set, and then dismisses the popup.
 */
package com.meltalin.fame.view;

import android.view.View;

class PhotoCancelClickListener implements View.OnClickListener {
    final PhotoPopupWindow popup;

    PhotoCancelClickListener(PhotoPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        if (popup.listener != null) {
            popup.listener.onSourceSelected(2);
        }
        popup.dismiss();
    }
}
