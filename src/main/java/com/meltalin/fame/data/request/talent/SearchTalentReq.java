/*
 * Builds a talent search where id, userId and talentTypeId are filters that are dropped when -1,
 * while audit status, PK status and paging are always sent.
 */
package com.meltalin.fame.data.request.talent;

import com.meltalin.fame.data.request.BaseRequest;

public class SearchTalentReq extends BaseRequest {
	
	public SearchTalentReq(Long id, Long userId, int talentTypeId, int auditStatus, int pkStatus, int pageNo, int size) {
		super();
		// For example, talentTypeId -1 with userId 3 sends userId=3 and no type filter.
		if (id != -1)
			params.add("id", String.valueOf(id));
		if (userId != -1)
			params.add("userId", String.valueOf(userId));
		if(talentTypeId != -1)
			params.add("talentTypeId", String.valueOf(talentTypeId));
		params.add("auditStatus", String.valueOf(auditStatus));	
		params.add("pkStatus", String.valueOf(pkStatus));
		params.add("pageNo", String.valueOf(pageNo));
		params.add("size", String.valueOf(size));
	}	
}
