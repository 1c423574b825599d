/*
 * Sends user feedback text as the content parameter, with no empty check.
 */
package com.meltalin.fame.data.request.setting;

import com.meltalin.fame.data.request.BaseRequest;

public class FeedbackReq extends BaseRequest {
	
	public FeedbackReq(String content) {
		super();
		params.add("content", content);
	}
}
