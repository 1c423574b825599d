/*
 * Reacts to the end of an avatar upload: on success the uploaded object's key is saved as the show
 * picture, while start, progress and failure events are ignored.
 */
package com.meltalin.fame.activity.profile;

import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.callback.AliYunUploader;

class CropResultListener implements AliYunUploader.UploadCallback {
    final EditProfileActivity.CropReceiver receiver;

    CropResultListener(EditProfileActivity.CropReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onStart() {
        // ignore
    }

    @Override
    public void onProgress(double progress) {
        // ignore
    }

    @Override
    public void onSuccess(String objectKey, String url) {
        // The null callback means the result of this save is not handled here.
        UserApi.editShowPic(receiver.activity, objectKey, null);
    }

    @Override
    public void onFailure() {
        // ignore
    }
}
