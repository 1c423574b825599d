/*
 * Fetches one topic, identified by the topicId passed to the constructor.
 */
package com.meltalin.fame.data.request.topic;

import com.meltalin.fame.data.request.BaseRequest;

public class QueryTopicReq extends BaseRequest {
	public QueryTopicReq(long topicId) {
		super();
		params.put("topicId", topicId);
	}

}
