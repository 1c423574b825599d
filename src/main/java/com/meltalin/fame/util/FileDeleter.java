/*
 * Recursively deletes a file or a directory tree, removing the children before their parent.
 */
package com.meltalin.fame.util;

import java.io.File;

/**
 * 类描述：删除文件或整个目录
 */
public class FileDeleter {

    /**
     * 目录连同其中的内容一起删除; 不存在的文件什么也不做
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null on an I/O error, and the directory's own delete is still
            // attempted.
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
