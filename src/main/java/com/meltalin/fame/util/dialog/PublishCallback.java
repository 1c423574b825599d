package com.meltalin.fame.util.dialog;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.comment.AddCommentResp;
import com.meltalin.fame.data.response.talent.AddTalentResp;

/**
 * Reply of the create request: the new talent's or comment's id goes on to the share page; a
 * failure shows the server's message.
 */
class PublishCallback extends ResponseCallback {
	final VideoUploadCallback upload;

	PublishCallback(VideoUploadCallback upload) {
		this.upload = upload;
	}

	@Override
	public void onSuccess(BaseResponse response) {
		long id;
		if (response instanceof AddCommentResp) {
			id = ((AddCommentResp) response).data.id;
		} else {
			id = ((AddTalentResp) response).data.id;
		}
		CommentDialogHelper.published(upload, id);
	}

	@Override
	public void onFailure(int code, String msg) {
		CommentDialogHelper.failed(upload.context, msg);
	}
}
