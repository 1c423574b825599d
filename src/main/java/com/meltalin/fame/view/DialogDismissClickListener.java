/*
 * Click listener used by CarouselWindow.PhotoPagerAdapter that closes the carousel window the
 * adapter belongs to when a view is tapped.
 */
package com.meltalin.fame.view;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
     final CarouselWindow.PhotoPagerAdapter host;

    DialogDismissClickListener( CarouselWindow.PhotoPagerAdapter host){
        this.host = host;
    }
        @Override
        public void onClick(View v) {
            host.carousel.dismiss();
        }
    }
