package com.meltalin.fame.data.request.talent;

import com.meltalin.fame.data.request.BaseRequest;

/**
 * Create talent api
 * 
 */
public class AddTalentReq extends BaseRequest {

	/**
	 * Creates a talent from an uploaded video and cover, given by their storage object keys. Pass
	 * -1 for topicId to publish outside a topic; it is then left out.
	 */
	public AddTalentReq(String title, String desc, long talentTypeId, long subTypeId, long topicId,
			String videoKey, String picKey) {
		super();
		params.add("title", title);
		params.add("desc", desc);
		params.add("talentTypeId", String.valueOf(talentTypeId));
		params.add("nextTalentTypeId", String.valueOf(subTypeId));
		if (topicId != -1)
			params.add("topicId", String.valueOf(topicId));
		params.add("originalVedio", videoKey);
		params.add("originalPic", picKey);
	}
}
