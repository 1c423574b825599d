/*
 * Dismiss listener for AuthQrcodePopupWindow that clears the background dim whenever the popup
 * closes, undoing the setDimmed(true) done in show().
 */
package com.meltalin.fame.view;

import android.widget.PopupWindow;

class AuthQrcodeDismissListener implements PopupWindow.OnDismissListener {
    final AuthQrcodePopupWindow popup;

    AuthQrcodeDismissListener(AuthQrcodePopupWindow popup){
        this.popup = popup;
    }
                
        @Override
        public void onDismiss() {
            popup.setDimmed(false);
        }

    }
