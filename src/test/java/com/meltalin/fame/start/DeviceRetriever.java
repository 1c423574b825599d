package com.meltalin.fame.start;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's media retriever (a shadow for @Config): it reads any video it is handed as 2 s
 * long, with a frame at each second and one that stands for the whole video.
 */
@Implements(MediaMetadataRetriever.class)
public class DeviceRetriever extends ShadowMediaMetadataRetriever {
    @Implementation
    @Override
    protected void setDataSource(String path) {
        DataSource video = DataSource.toDataSource(path);
        addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        for (long second = -1; second <= 2; second++) {
            addFrame(video, second * 1000000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }
        super.setDataSource(path);
    }
}
