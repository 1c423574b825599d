/*
 * Links the avatar upload to the profile update. When the upload succeeds, the returned url and
 * the nickname are sent to editNickAndPic. Start, progress and failure events do nothing.
 */
package com.meltalin.fame.activity.account;

import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.callback.AliYunUploader;

class NicknameUpdateTaskListener implements AliYunUploader.UploadCallback {

	final NicknameValidateClickListener outer;

	final String nickname;

	NicknameUpdateTaskListener(NicknameValidateClickListener listener, String name) {
		this.outer = listener;
		this.nickname = name;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onProgress(double progress) {

	}

	/**
	 * The local path argument is not used; only the remote url goes to the server.
	 */
	@Override
	public void onSuccess(String url, String path) {
		UserApi.editNickAndPic(outer.activity, nickname, url,
				new NicknameUpdateResponseCallback(this));
	}

	@Override
	public void onFailure() {

	}

}
