/*
 * Fetches profile information for one user by userId, sent as text.
 */
package com.meltalin.fame.data.request.user;

import com.meltalin.fame.data.request.BaseRequest;

public class UserInfoReq extends BaseRequest {
	public UserInfoReq(long userId) {
		super();
		params.add("userId", String.valueOf(userId));
	}
}
