/*
 * Builds a comment search in which the id, userId and talentId filters are optional, while audit
 * status, PK status and paging are always sent, all as strings.
 */
package com.meltalin.fame.data.request.comment;

import com.meltalin.fame.data.request.BaseRequest;

/**
 * search comments; an id of -1 is left out of the query
 * 
 */
public class SearchCommentReq extends BaseRequest {
	
	public SearchCommentReq(Long id, Long userId, Long talentId, int auditStatus, int pkStatus, int pageNo, int size) {
		super();
		// Each filter is dropped only when it equals -1, so userId -1 with talentId 7 sends
		// talentId=7 and no userId.
		if (id != -1)
			params.add("id", String.valueOf(id));
		if (userId != -1)
			params.add("userId", String.valueOf(userId));
		if(talentId != -1)
			params.add("talentId", String.valueOf(talentId));
		params.add("auditStatus", String.valueOf(auditStatus));	
		params.add("pkStatus", String.valueOf(pkStatus));
		params.add("pageNo", String.valueOf(pageNo));
		params.add("size", String.valueOf(size));
	}
}
