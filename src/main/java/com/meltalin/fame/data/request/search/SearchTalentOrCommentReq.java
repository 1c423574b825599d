/*
 * Looks up by one id and a page number, with the page size fixed at 20 rather than passed in.
 */
package com.meltalin.fame.data.request.search;

import com.meltalin.fame.data.request.BaseRequest;

public class SearchTalentOrCommentReq extends BaseRequest{
	public SearchTalentOrCommentReq(long id, int pageNo){
		super();
		params.put("id", id);
		params.put("pageNo", pageNo);
		params.put("size", 20);
	}
}
