/*
 * Casts a vote for one talent within a topic, sending both talentId and topicId.
 */
package com.meltalin.fame.data.request.topic;

import com.meltalin.fame.data.request.BaseRequest;

public class TopicTalentVoteReq extends BaseRequest {
	public TopicTalentVoteReq(long talentId,long topicId) {
		super();
		params.put("talentId", talentId);
		params.put("topicId", topicId);
	}
	

}
