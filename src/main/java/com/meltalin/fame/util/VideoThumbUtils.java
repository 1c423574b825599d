/*
 * Pulls three frames from a video file, near the start, middle and end, and saves each as a JPEG
 * in the cache root. extractThumbnails reads the duration and calls saveFrame for each position.
 */
package com.meltalin.fame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;

/**
 * 类描述：提取视频首帧、中间帧和尾帧作为缩略图
 */
public class VideoThumbUtils {

    /**
     * Each of the three slots holds a path, an empty string when that frame failed, or null when
     * the duration could not be read.
     */
    public static String[] extractThumbnails(Context c, String filepath) {
        String[] paths = new String[3];
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(filepath);
            String s = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);// 视频的毫秒数
            // The duration in milliseconds is truncated to whole seconds. So 9500 ms gives 9, the
            // middle frame is taken at 4 s and the last at 9 s.
            int second = Integer.valueOf(s) / 1000;
            int frames = second * 24;// 按每秒24帧计算的总帧数

            String name = "";
            // A negative time lets the retriever return any frame it considers representative.
            name = saveFrame(c, mediaMetadataRetriever, -1, 0); // 首帧
            paths[0] = name;

            name = saveFrame(c, mediaMetadataRetriever, second / 2, 1); // 中间帧
            paths[1] = name;

            name = saveFrame(c, mediaMetadataRetriever, second, 2); // 尾帧
            paths[2] = name;
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ex) {
            }
        }

        return paths;
    }

    private static String saveFrame(Context c, MediaMetadataRetriever mediaMetadataRetriever, int timeSec, int index) {
        // The fixed names thumb_0 to thumb_2 mean each call overwrites the previous thumbnails.
        String imagePath = CacheDirs.getCacheRoot(c) + "/" + "thumb_" + index + ".jpg";
        Bitmap bitmap;
        // Seconds to microseconds in long arithmetic.
        long timeUs = timeSec * 1000L * 1000L;
        try {
            bitmap = mediaMetadataRetriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            FileOutputStream file = new FileOutputStream(imagePath);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, file);
            } finally {
                file.close();
            }
        } catch (Exception e) {
            imagePath = "";
            e.printStackTrace();
        }
        return imagePath;
    }
}
