/*
 * Builds a PK selection for one group that can name either a chosen talent or a chosen comment.
 */
package com.meltalin.fame.data.request.pk;

import com.meltalin.fame.data.request.BaseRequest;

public class SelectPkReq extends BaseRequest {
	public SelectPkReq(long pkGroupId, long targetId,  int selectStatus, boolean isTalent) {
		super();
		params.put("pkGroupId", pkGroupId);
		// A non-positive targetId sends neither id; otherwise isTalent picks the key, so 5 with
		// false gives commentId=5.
		if(targetId > 0){
			if(isTalent){
				params.put("talentId", targetId);
			}else{
				params.put("commentId", targetId);
			}
		}
		params.put("selectStatus", selectStatus);
	}
	

}
