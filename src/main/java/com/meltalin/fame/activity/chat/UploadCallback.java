/*
 * Continues an outgoing media message after AliYunUploader finishes. On success, voice and picture
 * messages store the path reported back in their URL attribute and are sent through the adapter.
 * Any other type uploads the cover image next through MediaUploadCallback when a cover was given.
 * On failure the message is marked FAIL, saved with EMChatManager, and its row is updated on the
 * UI thread.
 */
package com.meltalin.fame.activity.chat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.meltalin.fame.callback.AliYunUploader;
import com.nostra13.universalimageloader.core.ImageLoader;

class UploadCallback implements AliYunUploader.UploadCallback {
	String localPath;
	String remoteUrl;
	final ChatAdapter owner;
	final String type;
	final EMMessage message;
	final ChatAdapter.ViewHolder holder;
	final String picUrl;
	final String mediaUrl;

	UploadCallback(ChatAdapter adapter, String type, EMMessage message, final ChatAdapter.ViewHolder holder, String picUrl, String mediaUrl) {
		this.owner = adapter;
		this.type = type;
		this.message = message;
		this.holder = holder;
		this.picUrl = picUrl;
		this.mediaUrl = mediaUrl;
	}
	
	@Override
	public void onStart() { }

	@Override
	public void onProgress(double percent) { }

	@Override
	public void onSuccess(String remoteUrl, String localPath2) {
		// The voice download call has no callback; it only caches an http file locally and does
		// nothing for other paths.
		this.localPath = localPath2;
		if (type.equals("voice")) {
			MediaDownloader.getInstance().download(owner.activity, localPath, null);
			message.setAttribute("mediaUrl", localPath);
			owner.sendMessage2(message, holder);
		} else if (type.equals("picture")) {
			ImageLoader.getInstance().displayImage(localPath, holder.picture);
			message.setAttribute("picUrl", localPath);
			owner.sendMessage2(message, holder);
		} else if (picUrl != null && picUrl.trim().length() >= 1) {
			new AliYunUploader(owner.activity, new MediaUploadCallback(this)).upload(picUrl);
		}
	}

	@Override
	public void onFailure() {
		message.status = EMMessage.Status.FAIL;
		EMChatManager.getInstance().saveMessage(message);
		owner.updateStatusOnUi(message, holder, false);
	}
}
