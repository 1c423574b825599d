package com.meltalin.fame.callback;

import android.content.Context;

import com.meltalin.fame.api.AliYunSignApi;

public class AliYunUploader {
    private Context context;

    UploadCallback callback;

    public interface UploadCallback {
        void onStart();

        void onProgress(double percent);

        void onSuccess(String ossObjectKey, String url);

        void onFailure();
    }

    public AliYunUploader(Context context, UploadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 开始上传
     * 第一步: 获取签名URL
     * 第二步: 上传文件到阿里云
     *
     * @param path 本地文件地址
     */
    public void upload(String path) {
        if (callback != null) {
            // onStart always fires first, so onFailure can follow it at once for a path without an
            // extension.
            callback.onStart();
        }

        String ext = this.getFileExtension(path);
        if (ext == null || ext.equals("")) {
            //获取文件类型错误
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        // 第一步:获取签名 URL
        AliYunSignApi.getSignUrl(context, "", ext, new SignUrlCallback(this, path));
    }

    /**
     * 获取文件类型
     *
     * @param path 上传文件地址
     * @return String 文件类型
     */
    private String getFileExtension(String path) {
        if (path == null || path.equals("")) {
            return "";
        }
        // No dot in the file name returns "", e.g. "a/b.jpg" gives "jpg" but "a/b" and "a.c/b" give ""; a
        // trailing dot gives "" and fails.
        int dot = path.lastIndexOf(".");
        if (dot < 0 || dot < path.lastIndexOf("/")) {
            return "";
        }
        return path.substring(dot + 1);
    }

}
