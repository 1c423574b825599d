/*
 * Background task that scans a DiskStore directory once, putting each file's last-modified time
 * into fileTimes and setting totalSize and fileCount from the files it finds. The store's
 * constructor starts it on its own thread; when listFiles returns null the totals are left
 * untouched.
 */
package com.meltalin.fame.util;

import java.io.File;

class DiskStoreIndexer implements Runnable
{
    final FileCache.DiskStore store;

    DiskStoreIndexer(FileCache.DiskStore store)
    {
        this.store = store;
    }

    @Override
    public void run()
    {
        int sum = 0;
        int count = 0;
        File[] files = store.dir.listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                sum += store.sizeOf(file);
                count++;
                store.fileTimes.put(file, file.lastModified());
            }
            this.store.totalSize.set(sum);
            this.store.fileCount.set(count);
        }
    }
}
