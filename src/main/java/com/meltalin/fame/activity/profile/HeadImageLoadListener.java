package com.meltalin.fame.activity.profile;

import android.graphics.Bitmap;
import android.view.View;

import com.meltalin.fame.view.SizedImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Once the avatar has loaded, has the head view rebuild the circle bitmap it caches, so the new
 * image replaces the placeholder.
 */
class HeadImageLoadListener extends SimpleImageLoadingListener {
    final TutorProfileActivity activity;
    final SizedImageView headView;

    HeadImageLoadListener(TutorProfileActivity activity, SizedImageView headView) {
        this.activity = activity;
        this.headView = headView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        headView.refreshBitmap();
    }
}
