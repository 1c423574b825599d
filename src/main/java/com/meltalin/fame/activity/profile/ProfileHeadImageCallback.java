package com.meltalin.fame.activity.profile;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Once the avatar has loaded, has the head view rebuild the circle bitmap it caches, so the new
 * image replaces the placeholder.
 */
class ProfileHeadImageCallback extends SimpleImageLoadingListener {
    final ProfileActivity activity;

    ProfileHeadImageCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.headImage.refreshBitmap();
    }
}
