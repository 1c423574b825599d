/*
 * Click listener that closes its PicturePopupWindow; the window attaches it to the displayed
 * image, so tapping the picture dismisses it.
 */
package com.meltalin.fame.view;

import android.view.View;

class PicturePopupDismissListener implements View.OnClickListener {
     final PicturePopupWindow host;

    PicturePopupDismissListener(PicturePopupWindow host){
        this.host = host;
    }
        @Override
        public void onClick(View v) {
            host.dismiss();
        }
    }
