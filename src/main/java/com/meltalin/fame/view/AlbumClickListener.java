/*
 * Click handler for the album entry of a PhotoPopupWindow: it reports source 1 to the popup's
 * listener, if one is set, and then dismisses the popup.
 */
package com.meltalin.fame.view;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    final PhotoPopupWindow popup;

    AlbumClickListener(PhotoPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        if (popup.listener != null) {
            popup.listener.onSourceSelected(1);
        }
        popup.dismiss();
    }
}
