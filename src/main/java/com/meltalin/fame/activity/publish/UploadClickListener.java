/*
 * Upload button handler: after the login check passes, it requires a title and a sub-type, with
 * the same toasts submit uses, before letting the user pick a video.
 */
package com.meltalin.fame.activity.publish;

import android.text.TextUtils;
import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.util.LoadingUtils;
import com.meltalin.fame.util.dialog.CommentDialogHelper;

class UploadClickListener implements View.OnClickListener {

	final PublishInfoActivity activity;
	
	UploadClickListener(PublishInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (CommentDialogHelper.checkLoginState(activity)) {
			if (TextUtils.isEmpty(this.activity.nameEdit.getText().toString())) {
				LoadingUtils.showToast(this.activity, R.string.pk_title_empty);
			} else if (TextUtils.isEmpty(this.activity.typeView.getText().toString())) {
				LoadingUtils.showToast(this.activity, R.string.pk_type_empty);
			} else {
				// The pick result returns through PublishInfoActivity.onActivityResult, which
				// checks format and length before submitting.
				this.activity.mediaPicker.pick("video/mp4", "选取本地视频");
			}
		}
	}
}
