/*
 * Lists topics page by page, sending pageNo and size exactly as passed.
 */
package com.meltalin.fame.data.request.topic;

import com.meltalin.fame.data.request.BaseRequest;

public class TopicListReq extends BaseRequest {
	public TopicListReq(int pageNo,int size) {
		super();
		params.put("pageNo", pageNo);
		params.put("size", size);
	}
	

}
