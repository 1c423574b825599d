/*
 * String key-value cache stored as one file per key in an app-private directory, with count and
 * size limits enforced by deleting the least recently used file. FileCache maps keys to files and
 * reads and writes them, while its inner DiskStore keeps the file-to-access-time index and the
 * running totalSize and fileCount, which a background DiskStoreIndexer first fills from disk. put
 * unregisters the key's previous file, rewrites it and registers it again, evicting older entries
 * as needed. getAsString touches the file to mark it recently used and treats values whose
 * ExpiringValue header has passed as absent, deleting them.
 */
package com.meltalin.fame.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class FileCache
{
    /**
     * One instance per directory path plus process id, shared by every caller in that process.
     */
    private static Map<String, FileCache> instances = new HashMap<String, FileCache>();
    private DiskStore store;

    public static FileCache getInstance(Context context)
    {
        // Default cache name "ACache"; Context.getDir creates or opens the matching app-private
        // directory, mode 0 meaning private.
        return getInstance(context, "ACache");
    }

    public static FileCache getInstance(Context ctx, String cacheName)
    {
        File f = ctx.getDir(cacheName, 0);
        // Limits of 50,000,000 bytes in total and Integer.MAX_VALUE files, which leaves the count
        // limit practically unused.
        return getInstance(f, 50000000L, Integer.MAX_VALUE);
    }

    /**
     * Synchronized so concurrent first calls for the same directory create only one instance.
     */
    public static synchronized FileCache getInstance(File cacheDir, long max_size, int max_count)
    {
        // The lookup key concatenates getAbsoluteFile(), whose string form is the absolute path,
        // so it matches the getAbsolutePath() key used on insert, e.g. the directory path followed
        // by "_1234" for pid 1234.
        FileCache m = instances.get(cacheDir.getAbsoluteFile() + FileCache.myPid());
        if (m == null)
        {
            m = new FileCache(cacheDir, max_size, max_count);
            instances.put(cacheDir.getAbsolutePath() + FileCache.myPid(), m);
        }
        return m;
    }

    private static String myPid()
    {
        return "_" + android.os.Process.myPid();
    }

    private FileCache(File cacheDir, long max_size, int max_count)
    {
        // Throws only when the directory is missing and cannot be created.
        if (!cacheDir.exists() && !cacheDir.mkdirs())
        {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        // The store starts indexing any existing files on a background thread at once.
        store = new DiskStore(cacheDir, max_size, max_count);
    }

    public void put(String key, String value)
    {
        File file = store.fileFor(key);
        // Unregistering first subtracts the old file's size and count, so register can add the new
        // ones without counting the key twice.
        store.unregister(file);
        BufferedWriter out = null;

        try
        {
            // FileWriter truncates any existing content and writes with the platform default
            // charset.
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.flush();
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            // Registering in finally means the file is counted even when the write failed and only
            // logged.
            this.store.register(file);
        }
    }

    /**
     * Returns null when no file exists for the key, when a read fails, or when the stored value
     * carries an expiry header that has passed; otherwise returns the content with any header
     * removed.
     */
    public String getAsString(String key)
    {
        String ret = null;

        // Touching before reading marks the entry as recently used, so evictOldest treats it as
        // fresh.
        File file = store.touch(key);
        if (!file.exists())
            return ret;
        BufferedReader br = null;
        boolean expired = false;

        String readString = "";
        try
        {
            br = new BufferedReader(new FileReader(file));
            char[] buffer = new char[1024];
            int read;
            while ((read = br.read(buffer)) != -1)
            {
                // Reads raw characters, so line terminators are kept as stored.
                readString += new String(buffer, 0, read);
            }
            // put stores values exactly as given, so only values saved with a header already in
            // place can ever expire.
            if (ExpiringValue.isExpired(readString))
            {
                ret = null;
                expired = true;
            }
            else
            {
                String line = ExpiringValue.stripExpiry(readString);
                ret = line;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        if (expired)
        {
            // The expired entry is deleted and unregistered, so a later read finds no file and
            // returns null straight away.
            remove(key);
        }
        return ret;
    }

    /**
     * Returns whether a file was deleted; false when no file existed for the key.
     */
    public boolean remove(String key)
    {
        return store.deleteEntry(key);
    }

    public void clear()
    {
        // Empties both the index and the directory.
        store.clear();
    }

    /**
     * Tracks the files in dir with their access times and running totals; register, unregister and
     * evictOldest must keep fileTimes, totalSize and fileCount in step for the limits to hold.
     */
    public class DiskStore
    {
        protected File dir;
        private final long maxSize;
        private final int maxCount;
        /**
         * Synchronized map from file to last-access millis; evictOldest picks the entry with the
         * smallest value.
         */
        final Map<File, Long> fileTimes;
        /**
         * Atomic because the indexer thread sets the totals while callers may be updating them.
         */
        final AtomicLong totalSize;
        final AtomicInteger fileCount;

        /**
         * initialize a DiskStore
         *
         * @param {File} dir directory to store values into
         * @param {Number} maxSize Maximum sum of the sizes of the files in the directory
         * @param {Number} maxCount Maximum number of files in the directory
         */
        private DiskStore(File dir, long maxSize, int maxCount)
        {
            this.dir = dir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            this.fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
            this.totalSize = new AtomicLong();
            this.fileCount = new AtomicInteger();
            // Indexing runs asynchronously, so totals read right after construction may still be
            // zero.
            startLoading();

        }

        private void startLoading()
        {
            new Thread(new DiskStoreIndexer(this)).start();
        }

        /**
         * Register the existence of a file and removes older files if
         * necessary to remain below this.maxCount and this.maxSize.
         *
         * @param {File} file the file that was written
         * @api private
         */
        private void register(File file)
        {
            int savedFileCount = this.fileCount.get();
            // Count limit: evict until one more file fits; e.g. with maxCount 3 and 3 files, the
            // eldest file is deleted before the new one is counted.
            while (savedFileCount + 1 > this.maxCount)
            {
                long freedSize = evictOldest();
                this.totalSize.addAndGet(-freedSize);
                savedFileCount = this.fileCount.addAndGet(-1);
            }

            // The new file is counted before the size check below.
            this.fileCount.addAndGet(1);
            long size = sizeOf(file);
            long curTotalSize = this.totalSize.get();
            // Size limit: with maxSize 100, a current total of 90 and a 20-byte file, evictions
            // repeat until the total is 80 or less.
            while (curTotalSize + size > this.maxSize)
            {
                long freedSize = evictOldest();
                curTotalSize = this.totalSize.addAndGet(-freedSize);
            }

            this.totalSize.addAndGet(size);
            // Giving the new file the current time makes it the most recently used entry, so it is
            // evicted last.
            Long currentTime = System.currentTimeMillis();
            file.setLastModified(currentTime);
            this.fileTimes.put(file, currentTime);
        }

        /**
         * Update the modification time of the file
         * corresponding to the given key.
         *
         * @param {String} key key
         * @return {File} the file corresponding to the given key
         * @api private
         */
        private File touch(String key)
        {
            File file = fileFor(key);
            Long currentTime = System.currentTimeMillis();
            file.setLastModified(currentTime);
            // Only files already in the index get a new time; an unindexed file is not added here.
            if (this.fileTimes.containsKey(file))
                this.fileTimes.put(file, currentTime);
            return file;
        }

        /**
         * Get the file path corresponding to the key
         *
         * @param {String} key key
         * @return {File} the file corresponding to the given key
         * @api private
         */
        private File fileFor(String key)
        {
            // The file name is the decimal String.hashCode of the key, e.g. key "a" becomes file
            // "97".
            String fileName = key.hashCode() + "";
            File file = new File(dir, fileName);
            return file;
        }

        /**
         * Remove a cache entry
         *
         * @param {String} key key
         * @return {Boolean} true if a file has been deleted
         * @api private
         */
        private boolean deleteEntry(String key)
        {
            File file = fileFor(key);
            // Unregistering before deleting lets sizeOf still read the file's length for the
            // total.
            unregister(file);
            return file.delete();
        }

        /**
         * Drop a file from the index and the totals if it is indexed.
         *
         * @param {File} file file to drop
         * @api private
         */
        private void unregister(File file)
        {
            // Totals change only for an indexed file, so removing an unknown key leaves them
            // untouched; sizeOf reads the current length, so this must run before the file is
            // rewritten or deleted.
            if (this.fileTimes.remove(file) != null)
            {
                this.fileCount.addAndGet(-1);
                this.totalSize.addAndGet(-sizeOf(file));
            }
        }

        /**
         * Empty the cache by deleting the files in the directory
         *
         * @api private
         */
        private void clear()
        {
            // Zeroes the index and totals, then deletes the files listed directly in dir.
            this.fileTimes.clear();
            this.totalSize.set(0);
            this.fileCount.set(0);
            File[] files = this.dir.listFiles();
            if (files != null)
            {
                for (File f : files)
                {
                    f.delete();
                }
            }
        }

        /**
         * Removes the eldest file in the cache
         *
         * @return {Number} size in bytes of the eldest file, 0 if the cache is empty
         * @api private
         */
        private long evictOldest()
        {
            long fileSize;
            if (this.fileTimes.isEmpty())
            {
                fileSize = 0;
            }
            else
            {
                File eldestFile = null;
                Long lastTime = null;
                Set<Map.Entry<File, Long>> fileSet = this.fileTimes.entrySet();
                // Iterating a synchronizedMap view requires holding the map's own lock, hence this
                // block around the loop.
                synchronized (this.fileTimes)
                {
                    for (Map.Entry<File, Long> entry : fileSet)
                    {
                        if (eldestFile == null)
                        {
                            eldestFile = entry.getKey();
                            lastTime = entry.getValue();
                        }
                        else
                        {
                            Long currentTime = entry.getValue();
                            // Strict less-than keeps the first entry met among equal times; e.g.
                            // times 100, 50 and 80 select the file at 50.
                            if (currentTime < lastTime)
                            {
                                eldestFile = entry.getKey();
                                lastTime = currentTime;
                            }
                        }
                    }
                }
                // The size is read before deleting, and the entry leaves the index only when the
                // delete succeeds.
                fileSize = sizeOf(eldestFile);
                if (eldestFile.delete())
                {
                    this.fileTimes.remove(eldestFile);
                }
            }

            return fileSize;
        }

        /**
         * Get the size in bytes of a file
         *
         * @param {File} file file to check
         * @return {Number} size in bytes
         */
        long sizeOf(File file)
        {
            // File.length returns 0 for a missing file, so sizing a deleted file adds nothing.
            return file.length();
        }
    }

    /**
     * Reads an optional expiry header at the start of a stored value: a 13-character creation time
     * in millis, a '-', a lifetime in seconds, then a space before the value itself.
     */
    private static class ExpiringValue
    {

        private static boolean isExpired(String value)
        {
            // getBytes uses the default charset; the header is ASCII, so its byte positions match
            // its character positions.
            return isExpired(value.getBytes());
        }

        private static boolean isExpired(byte[] bytes)
        {
            String[] strings = splitHeader(bytes);
            if (strings != null && strings.length == 2)
            {
                String dateString = strings[0];
                // Removes the leading zeros of the padded 13-digit time before parsing.
                while (dateString.startsWith("0"))
                {
                    dateString = dateString.substring(1, dateString.length());
                }
                try
                {
                    long date = Long.valueOf(dateString);
                    long millis = Long.valueOf(strings[1]);
                    long now = System.currentTimeMillis();
                    // Expired once now passes creation time plus lifetime times 1000; e.g.
                    // "0000000001000-60 hello" has time 1000 and lifetime 60, so it expires after
                    // 61000. Fields that fail to parse count as not expired.
                    return now > date + millis * 1000;
                }
                catch (NumberFormatException e)
                {
                    return false;
                }
            }
            return false;
        }

        private static String stripExpiry(String value)
        {
            // For example "0000000001000-60 hello" gives "hello"; text without a valid header is
            // returned unchanged.
            if (value != null && hasHeader(value.getBytes()))
            {
                return value.substring(value.indexOf(' ') + 1, value.length());
            }
            return value;
        }

        private static boolean hasHeader(byte[] bytes)
        {
            // Requires more than 15 bytes, a '-' at index 13 and the first space after index 14,
            // so at least one lifetime character exists.
            return bytes != null && bytes.length > 15 && bytes[13] == '-'
                    && indexOfByte(bytes, ' ') > 14;
        }

        private static String[] splitHeader(byte[] bytes)
        {
            if (hasHeader(bytes))
            {
                // The first element is bytes 0 to 12, the creation time; the second runs from
                // index 14 up to the first space, the lifetime.
                return new String[]{new String(subBytes(bytes, 0, 13)),
                        new String(subBytes(bytes, 14, indexOfByte(bytes, ' ')))};
            }
            return null;
        }

        private static int indexOfByte(byte[] bytes, char ch)
        {
            // Returns the first index of ch or -1; only ASCII characters can match, because a byte
            // is signed.
            for (int i = 0; i < bytes.length; i++)
            {
                if (bytes[i] == ch)
                    return i;
            }
            return -1;
        }

        private static byte[] subBytes(byte[] bytes, int start, int end)
        {
            // Copies bytes from start up to end, leaving zeros if end passes the array end; throws
            // when end is before start.
            int len = end - start;
            if (len < 0)
                throw new IllegalArgumentException(start + " > " + end);
            byte[] result = new byte[len];
            System.arraycopy(bytes, start, result, 0, Math.min(bytes.length - start, len));
            return result;
        }
    }
}
