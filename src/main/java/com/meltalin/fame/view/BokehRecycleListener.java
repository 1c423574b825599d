/*
 * Animation end hook for one bokeh layer: when its animation finishes, the ImageView is detached
 * from the BokehView and queued in recycledLayers for later reuse.
 */
package com.meltalin.fame.view;

import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class BokehRecycleListener extends AnimatorListenerAdapter {
    final BokehView bokehView;
    final ImageView image;

    BokehRecycleListener(BokehView bokehView, ImageView image) {
        this.bokehView = bokehView;
        this.image = image;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bokehView.removeView(image);
        // The view has already been removed from its parent, so the queued image is detached.
        bokehView.recycledLayers.offer(image);
    }
}
