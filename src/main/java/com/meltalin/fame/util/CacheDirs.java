/*
 * Builds cache directory paths of the form storage root, package name, then "cache", and creates
 * each directory on first use. getCacheDirByType appends a subfolder chosen by a TYPE_ code.
 * getStorageRoot prefers mounted external storage and otherwise falls back to StorageUtil's
 * default volume.
 */
package com.meltalin.fame.util;

import android.content.Context;
import android.os.Environment;

import com.meltalin.fame.util.storage.StorageUtil;

import java.io.File;

public class CacheDirs
{
    /**
     * Type codes compared with == in getCacheDirByType; TYPE_DEFAULT or any unmatched value
     * selects the cache root itself.
     */
    public static int TYPE_DEFAULT = 0;
    public static int TYPE_APK = 256;
    public static int TYPE_VOICE = 512;
    public static int TYPE_VIDEO = 768;
    public static int TYPE_PICTURE = 1024;

    public static String getCacheRoot(Context context)
    {
        String cachePath = getStorageRoot() + "/" + context.getPackageName() + "/cache";

        File file = new File(cachePath);
        // Creating the directory chain here lets callers write into the returned path directly.
        if (!file.exists())
        {
            file.mkdirs();
        }

        return cachePath;
    }

    public static String getCacheDirByType(Context context, int type)
    {
        String cachePath = getCacheRoot(context);

        // 判断是哪一种类型

        if (type == TYPE_APK)
        {
            // For example TYPE_APK yields the cache root plus "/apk/" with a trailing slash, while
            // the default case returns the root without one.
            cachePath += "/apk/";
        }
        else if (type == TYPE_VOICE)
        {
            cachePath += "/voice/";
        }
        else if (type == TYPE_VIDEO)
        {
            cachePath += "/video/";
        }
        else if (type == TYPE_PICTURE)
        {
            cachePath += "/picture/";
        }

        File file = new File(cachePath);
        if (!file.exists())
        {
            file.mkdirs();
        }

        return cachePath;
    }

    private static String getStorageRoot()
    {
        String strRelativeStoragePath;
        // External storage counts only when its state is exactly MEDIA_MOUNTED; read-only or
        // removed states take the fallback path.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            strRelativeStoragePath = Environment.getExternalStorageDirectory().getPath();
        }
        else
        {
            // Fallback when external storage is unavailable: use StorageUtil's default volume path
            // when one exists.
            StorageUtil.Volume volume = StorageUtil.getInstance().getDefaultVolume();
            if (volume != null)
            {
                strRelativeStoragePath = volume.getPath();
            }
            else
            {
                strRelativeStoragePath = "";
            }
        }

        return strRelativeStoragePath;
    }
}
