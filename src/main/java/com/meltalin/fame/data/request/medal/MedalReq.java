/*
 * Asks for one user's medal data, sending userId as given.
 */
package com.meltalin.fame.data.request.medal;

import com.meltalin.fame.data.request.BaseRequest;

public class MedalReq extends BaseRequest {
	public MedalReq(long userId) {
		super();
		params.put("userId", userId);
	}

}
