/*
 * Forwards UploadTask progress, success and failure to the callback of the uploader that started
 * the sign step, adding on success the object key and file URL fixed at construction. The callback
 * is reread and null-checked on each event.
 */
package com.meltalin.fame.callback;

class UploadListenerAdapter implements UploadTask.UploadListener {
    final SignUrlCallback parent;
    final String objectKey;
    final String fileUrl;

    UploadListenerAdapter(SignUrlCallback signUrlCallback, String object, String url) {
        parent = signUrlCallback;
        objectKey = object;
        fileUrl = url;
    }

    @Override
    public void onProgress(double percent) {
        if (parent.uploader.callback != null) {
            parent.uploader.callback.onProgress(percent);
        }
    }

    @Override
    public void onSuccess() {
        if (parent.uploader.callback != null) {
            parent.uploader.callback.onSuccess(objectKey, fileUrl);
        }
    }

    @Override
    public void onFailure() {
        if (parent.uploader.callback != null) {
            parent.uploader.callback.onFailure();
        }
    }
}
