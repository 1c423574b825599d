/*
 * Lists tutors page by page, sending pageNo and size exactly as passed.
 */
package com.meltalin.fame.data.request.tutor;

import com.meltalin.fame.data.request.BaseRequest;

public class TutorListReq extends BaseRequest {

	public TutorListReq(int pageNo, int size) {
		super();
		params.put("pageNo", pageNo);
		params.put("size", size);
	}

}
