package com.meltalin.fame.data.request.comment;

import com.meltalin.fame.data.request.BaseRequest;

/**
 * Create comment api
 * 
 */
public class AddCommentReq extends BaseRequest {

	/**
	 * A video comment on a talent, from an uploaded video and cover given by their storage object
	 * keys.
	 */
	public AddCommentReq(long talentId, String title, String desc, String videoKey, String picKey) {
		super();
		params.add("talentId", String.valueOf(talentId));
		params.add("title", title);
		params.add("desc", desc);
		params.add("originalVedio", videoKey);
		params.add("originalPic", picKey);
	}
}
