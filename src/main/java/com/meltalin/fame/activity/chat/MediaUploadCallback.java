/*
 * Reacts to an AliYun upload of a chat message's media, reading and writing shared state on the
 * host callback. On success it shows the uploaded image, stores the local and remote paths as
 * message attributes, sends the message and deletes two files. On failure it marks the message
 * failed, saves it and refreshes the row.
 */
package com.meltalin.fame.activity.chat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.meltalin.fame.callback.AliYunUploader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

class MediaUploadCallback implements AliYunUploader.UploadCallback {
    final UploadCallback host;

    MediaUploadCallback(UploadCallback host) {
        this.host = host;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(double progress) {

    }

    @Override
    public void onSuccess(String key, String url) {
        // remoteUrl must be set first, because both the image display and the picUrl attribute
        // below read it.
        host.remoteUrl = url;
        ImageLoader.getInstance().displayImage(host.remoteUrl, host.holder.picture);

        host.message.setAttribute("mediaUrl", host.localPath);
        host.message.setAttribute("picUrl", host.remoteUrl);
        host.owner.sendMessage2(host.message, host.holder);
        // The files at mediaUrl and picUrl are deleted only after sendMessage2 is called, and each
        // only if it exists and is a plain file.
        File file = new File(host.mediaUrl);
        if (file.exists() && file.isFile())
            file.delete();
        File file2 = new File(host.picUrl);
        if (file2.exists() && file2.isFile())
            file2.delete();
    }

    @Override
    public void onFailure() {
        host.message.status = EMMessage.Status.FAIL;
        EMChatManager.getInstance().saveMessage(host.message);
        host.owner.updateStatusOnUi(host.message, host.holder, false);
    }
}
