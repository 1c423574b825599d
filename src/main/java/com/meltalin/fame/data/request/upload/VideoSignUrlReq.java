/*
 * Carries only pkBeginTime, unlike the picture variant, which fixes the extension instead.
 */
package com.meltalin.fame.data.request.upload;

import com.meltalin.fame.data.request.BaseRequest;

public class VideoSignUrlReq extends BaseRequest {

	public VideoSignUrlReq(int pkBeginTime) {
		super();
		params.put("pkBeginTime", pkBeginTime);
	}

}
