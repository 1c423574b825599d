/*
 * Builds the request that deletes one comment, sending its id as text under the commentId
 * parameter.
 */
package com.meltalin.fame.data.request.comment;

import com.meltalin.fame.data.request.BaseRequest;

/**
 * Delete comment api
 * 
 */
public class DeleteCommentReq extends BaseRequest {
	
	public DeleteCommentReq(long commentId) {
		super();
		params.add("commentId", String.valueOf(commentId));
	}
}
