/*
 * Fetches achievements for one user, sending userId converted to text.
 */
package com.meltalin.fame.data.request.user;

import com.meltalin.fame.data.request.BaseRequest;

public class UserAchievementReq extends BaseRequest {

	public UserAchievementReq(long userId) {
		super();
		params.add("userId", String.valueOf(userId));
	}

}
