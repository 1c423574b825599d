/*
 * Second step of fetchFansUsers. It turns a page of fan user ids into a request for their show
 * data and passes the caller's callback along, so the caller receives that reply directly.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.attention.GetFansResp;
import com.meltalin.fame.data.response.user.UserBasicInfoListResp;

import java.util.List;

final class FansUsersCallback extends ResponseCallback {
	final ResponseCallback callback;
	final Context context;
	FansUsersCallback(ResponseCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}
	
    @Override
    public void onSuccess(BaseResponse data) {
    	GetFansResp resp = (GetFansResp) data;
    	List<Long> uids = resp.data;
    	// With no ids it skips the request and reports success with an empty
    	// UserBasicInfoListResp, keeping the response type the caller sees the same.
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
