/*
 * Second step of fetchAttentionUsers. It turns a page of followed user ids into a request for
 * their show data and passes the caller's callback along, so the final reply reaches the caller
 * directly.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.attention.GetAttentionResp;
import com.meltalin.fame.data.response.user.UserBasicInfoListResp;

import java.util.List;

final class AttentionUsersCallback extends ResponseCallback {
	final ResponseCallback callback;
	final Context context;
	AttentionUsersCallback(ResponseCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}
	
    @Override
    public void onSuccess(BaseResponse data) {
    	GetAttentionResp resp = (GetAttentionResp) data;
    	List<Long> uids = resp.data;
    	// An empty or missing id list skips the network call and reports success with an empty
    	// UserBasicInfoListResp, so callers get the same response type either way.
    	if (uids != null && uids.size() >= 1) {
    		UserApi.fetchUserShows(context, uids, callback);
    	}
    	else {
    		UserBasicInfoListResp resp2 = new UserBasicInfoListResp();
    		CallbackUtil.notifySuccess(resp2, callback);
    	}
    }

	@Override
	public void onFailure(int statusCode, String description) {
		CallbackUtil.notifyFailure(statusCode, description, callback);
	}
	
}
