/*
 * Lists a topic's new talents page by page, with the same parameters as the hot list request.
 */
package com.meltalin.fame.data.request.topic;

import com.meltalin.fame.data.request.BaseRequest;

public class TopicNewTalentListReq extends BaseRequest {
	public TopicNewTalentListReq(long topicId,int pageNo,int size) {
		super();
		params.put("topicId", topicId);
		params.put("pageNo", pageNo);
		params.put("size", size);
	}
	

}
