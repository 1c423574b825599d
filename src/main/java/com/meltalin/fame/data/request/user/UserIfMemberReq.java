/*
 * Sends one userId, as text, for the membership check.
 */
package com.meltalin.fame.data.request.user;

import com.meltalin.fame.data.request.BaseRequest;

public class UserIfMemberReq extends BaseRequest {
	public UserIfMemberReq(long userId) {
		super();
		params.add("userId", String.valueOf(userId));
	}
}
