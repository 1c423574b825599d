/*
 * Sends the paging values pageNo and size exactly as passed, with no range check, so callers must
 * supply valid ones.
 */
package com.meltalin.fame.data.request.comment;

import com.meltalin.fame.data.request.BaseRequest;

/**
 * search by attention
 * 
 */
public class SearchAttentionCommentReq extends BaseRequest {

	public SearchAttentionCommentReq(int pageNo, int size) {
		super();
		this.params.put("pageNo", pageNo);
		this.params.put("size", size);
	}
}
