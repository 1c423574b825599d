package com.meltalin.fame.util.dialog;

import android.content.Context;
import android.os.Bundle;

import com.meltalin.fame.callback.AliYunUploader;

/**
 * First upload of a publish: the video. On success its object key is kept and the cover goes up
 * next (CoverUploadCallback).
 */
class VideoUploadCallback implements AliYunUploader.UploadCallback {
	final Context context;
	final Bundle job;
	final String videoPath;
	final String coverPath;
	final boolean fromRecord;
	String videoKey;

	VideoUploadCallback(Context context, Bundle job, String videoPath, String coverPath,
			boolean fromRecord) {
		this.context = context;
		this.job = job;
		this.videoPath = videoPath;
		this.coverPath = coverPath;
		this.fromRecord = fromRecord;
	}

	@Override
	public void onStart() { }

	@Override
	public void onProgress(double percent) { }

	@Override
	public void onSuccess(String ossObjectKey, String url) {
		videoKey = ossObjectKey;
		new AliYunUploader(context, new CoverUploadCallback(this)).upload(coverPath);
	}

	@Override
	public void onFailure() {
		CommentDialogHelper.failed(context, "视频上传失败");
	}
}
