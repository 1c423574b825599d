package com.meltalin.fame.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

class CommenterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final HomeActivity activity;
    final ImageView headImage;

    CommenterLayoutListener(HomeActivity activity, ImageView headImage) {
        this.activity = activity;
        this.headImage = headImage;
    }

    @Override
    public void onGlobalLayout() {
        // Makes the avatar as tall as it is wide once its width is laid out, then stops listening.
        int width = headImage.getWidth();
        if (width <= 0)
            return;
        headImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ViewGroup.LayoutParams lp = headImage.getLayoutParams();
        lp.height = width;
        headImage.setLayoutParams(lp);
    }
}
