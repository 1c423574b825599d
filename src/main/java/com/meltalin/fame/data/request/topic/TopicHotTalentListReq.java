/*
 * Lists a topic's hot talents one page at a time, sending topicId, pageNo and size.
 */
package com.meltalin.fame.data.request.topic;

import com.meltalin.fame.data.request.BaseRequest;

public class TopicHotTalentListReq extends BaseRequest {
	public TopicHotTalentListReq(long topicId,int pageNo,int size) {
		super();
		params.put("topicId", topicId);
		params.put("pageNo", pageNo);
		params.put("size", size);
	}
	

}
