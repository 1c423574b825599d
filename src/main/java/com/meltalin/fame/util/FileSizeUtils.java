/*
 * Measures a file, or a directory tree summed recursively, in bytes and converts the total to B,
 * KB, MB or GB rounded to two decimals. getFileSize picks the file or directory path, then
 * formatSize does the unit conversion.
 */
package com.meltalin.fame.util;

import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 类描述：获取文件大小
 */
public class FileSizeUtils {
    /**
     * 获取文件指定文件的大小
     *
     * @param path
     * @param mSize 1代表B, 2代表kB, 3代表MB, 4代表GB
     * @return 指定单位的大小
     */
    public static double getFileSize(String path, int mSize) {
        File file = new File(path);
        long blockSize = 0;
        // If measuring throws anything, such as a null listing from listFiles, the error is logged
        // and the size stays 0. Any partial directory sum is discarded.
        try {
            if (file.isDirectory()) {
                blockSize = getDirLength(file);
            } else {
                blockSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return formatSize(blockSize, mSize);
    }

    /**
     * 读取文件大小
     *
     * @param file
     * @return 长度
     * @throws Exception
     */
    private static long getFileLength(File file) throws Exception {
        long size = 0;
        // A missing path counts as 0 bytes rather than failing.
        if (file.exists()) {
            size = file.length();
        }
        return size;
    }

    /**
     * 获取目录的大小
     *
     * @param dir
     * @return 长度
     * @throws Exception
     */
    private static long getDirLength(File dir) throws Exception {
        long dirLength = 0;
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                dirLength += getDirLength(files[i]);
            } else {
                dirLength += getFileLength(files[i]);
            }
        }
        return dirLength;
    }

    /**
     * 格式化文件大小
     *
     * @param fileLength
     * @param mSize
     * @return
     */
    private static double formatSize(long fileLength, int mSize) {
        double fileSize = 0;
        // US symbols keep the decimal point a dot so that Double.valueOf can parse the text. For
        // example, 1536 bytes with unit 2 gives 1.5, formatted as 1.50 and parsed back to 1.5.
        // Units outside 1 to 4 return 0.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));// 设置保留位数
        switch (mSize) {
            case 1:
                fileSize = Double.valueOf(df.format((double) fileLength));
                break;
            case 2:
                fileSize = Double.valueOf(df.format((double) fileLength / 1024));
                break;
            case 3:
                fileSize = Double.valueOf(df.format((double) fileLength / 1048576));
                break;
            case 4:
                fileSize = Double.valueOf(df.format((double) fileLength / 1073741824));
                break;
            default:
                break;
        }
        return fileSize;
    }
}
