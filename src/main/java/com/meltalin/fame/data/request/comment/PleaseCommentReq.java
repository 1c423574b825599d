/*
 * Carries one parameter, seekUserId, taken unchanged from the constructor argument.
 */
package com.meltalin.fame.data.request.comment;

import com.meltalin.fame.data.request.BaseRequest;

/**
 * request for user to comment
 * 
 */
public class PleaseCommentReq extends BaseRequest {
	public PleaseCommentReq(long seekUserId) {
		super();
		params.put("seekUserId", seekUserId);
	}

}
