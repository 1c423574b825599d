package com.meltalin.fame.data.request.user;

import com.meltalin.fame.data.request.BaseRequest;

import java.util.List;

public class UserBasicInfoListReq extends BaseRequest {
	/**
	 * Sent as userIds[0], userIds[1], ... one parameter per id.
	 */
	public UserBasicInfoListReq(List<Long> userIds) {
		super();
		params.put("userIds", userIds);
	}
}
