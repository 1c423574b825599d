/*
 * Shows the given view when the membership reply reports more than zero vip days. It hides the
 * view otherwise, including when the reply carries no data.
 */
package com.meltalin.fame.api;

import android.view.View;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.user.UserIfMemberResp;

final class MemberVisibilityCallback extends ResponseCallback {
	final View view;
	MemberVisibilityCallback(View v) {
		this.view = v;
	}
	/**
	 * 根据是否是vip显示/隐藏
	 */
	@Override
	public void onSuccess(BaseResponse resp) {
		UserIfMemberResp r = (UserIfMemberResp) resp;
		if (r.data != null && r.data.vipdays > 0) {
			view.setVisibility(View.VISIBLE);
		}
		else {
			view.setVisibility(View.GONE);
		}
	}
}
