/*
 * Works like the attention comment search but for talents, sending pageNo and size as passed, with
 * no range check.
 */
package com.meltalin.fame.data.request.talent;

import com.meltalin.fame.data.request.BaseRequest;

/**
 * search talent by attention
 * 
 */
public class SearchAttentionTalentReq extends BaseRequest {

	public SearchAttentionTalentReq(int pageNo, int size) {
		super();
		this.params.put("pageNo", pageNo);
		this.params.put("size", size);

	}
}
