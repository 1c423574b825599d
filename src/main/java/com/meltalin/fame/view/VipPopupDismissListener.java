/*
 * When VipPopupWindow is dismissed, this clears the screen dim and, if a VipPopupListener was
 * given, calls its onDismissed.
 */
package com.meltalin.fame.view;

import android.widget.PopupWindow;

class VipPopupDismissListener implements PopupWindow.OnDismissListener {
               final VipPopupWindow host;

    VipPopupDismissListener(VipPopupWindow host){
        this.host = host;
    }
        @Override
        public void onDismiss() {
            host.setDimmed(false);
            if (host.listener != null) {
                host.listener.onDismissed();
            }
        }
    }
