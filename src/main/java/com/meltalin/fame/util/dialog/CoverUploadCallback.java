package com.meltalin.fame.util.dialog;

import com.meltalin.fame.callback.AliYunUploader;

/**
 * Second upload of a publish: the cover. On success both object keys go to the create request.
 */
class CoverUploadCallback implements AliYunUploader.UploadCallback {
	final VideoUploadCallback upload;

	CoverUploadCallback(VideoUploadCallback upload) {
		this.upload = upload;
	}

	@Override
	public void onStart() { }

	@Override
	public void onProgress(double percent) { }

	@Override
	public void onSuccess(String ossObjectKey, String url) {
		CommentDialogHelper.create(upload, ossObjectKey);
	}

	@Override
	public void onFailure() {
		CommentDialogHelper.failed(upload.context, "封面上传失败");
	}
}
