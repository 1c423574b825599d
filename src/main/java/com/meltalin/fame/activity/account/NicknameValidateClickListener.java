/*
 * Checks the completion form before saving. A cropped avatar path must exist, and the nickname
 * must be non-empty with a computed length from 1 to 12. Then the avatar is uploaded, and
 * NicknameUpdateTaskListener continues with the profile update.
 */
package com.meltalin.fame.activity.account;

import android.text.TextUtils;
import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.callback.AliYunUploader;
import com.meltalin.fame.util.LengthInputFilter;
import com.meltalin.fame.util.LoadingUtils;

class NicknameValidateClickListener implements View.OnClickListener {

	final CompleteActivity activity;

	NicknameValidateClickListener(CompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(activity.cropPath)) {
			LoadingUtils.showToast(activity, R.string.head_null);
			return;
		}
		String nickValue = activity.nickName.getText().toString();
		int length = LengthInputFilter.calcLength(nickValue);
		// The shared hasCrop flag records the length check. For example, a computed length of 12
		// sets it true, while 13 or 0 sets it false.
		if (length > 0 && length < 13) {
			activity.hasCrop = true;
		} else {
			activity.hasCrop = false;
		}
		// The empty check runs before the length check, so an empty name gets its own message
		// instead of the length error.
		if (TextUtils.isEmpty(nickValue)) {
			LoadingUtils.showToast(activity, R.string.nick_name_null);
			return;
		} else {
			if (!activity.hasCrop) {
				LoadingUtils.showToast(activity, R.string.nick_name_length_wrong);
				return;
			}
		}
		new AliYunUploader(activity, new NicknameUpdateTaskListener(this, nickValue)).upload(activity.cropPath);
	}

}
