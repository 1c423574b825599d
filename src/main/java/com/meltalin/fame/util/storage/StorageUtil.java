/*
 * Lazily created singleton, bound to the application context, that picks the first mounted volume
 * among those holding this app's external files directory and reports that volume's root path.
 */
package com.meltalin.fame.util.storage;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;

import com.meltalin.fame.MesApplication;

import java.io.File;

/**
 * 类描述：存储卷; 主外部存储不可用时找一个已挂载的其它卷(如 SD 卡)
 */
public class StorageUtil {

    private static StorageUtil instance;
    private Context context;

    private StorageUtil(Context context) {
        this.context = context;
    }

    public static synchronized StorageUtil getInstance() {
        // Being synchronized keeps a first call from several threads from creating two instances.
        if (instance == null) {
            instance = new StorageUtil(MesApplication.appContext);
        }
        return instance;
    }

    /**
     * 第一个已挂载的卷; 都没有挂载时为 null
     */
    public Volume getDefaultVolume() {
        // Each volume gives this app a dir <volume root>/Android/data/<package>/files.
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        // Entries can be null for volumes that are not available, hence the null check; the
        // primary volume comes first.
        for (File dir : dirs) {
            if (dir != null && Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(dir))) {
                String path = dir.getAbsolutePath();
                int end = path.indexOf("/Android/data/");
                // Cutting at /Android/data/ leaves the volume root, e.g.
                // /storage/emulated/0/Android/data/pkg/files gives /storage/emulated/0; a path
                // without that segment is kept whole.
                return new Volume(end > 0 ? path.substring(0, end) : path);
            }
        }
        return null;
    }

    public static class Volume {
        private String path;

        Volume(String path) {
            this.path = path;
        }

        /**
         * 卷的根目录
         */
        public String getPath() {
            return path;
        }
    }
}
