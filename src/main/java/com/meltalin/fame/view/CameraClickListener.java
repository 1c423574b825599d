/*
 * Click handler for the camera entry of a PhotoPopupWindow: it reports source 0 to the popup's
 * listener, if one is set, and then dismisses the popup.
 */
package com.meltalin.fame.view;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final PhotoPopupWindow popup;

    CameraClickListener(PhotoPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        if (popup.listener != null) {
            popup.listener.onSourceSelected(0);
        }
        popup.dismiss();
    }
}
