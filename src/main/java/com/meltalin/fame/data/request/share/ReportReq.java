/*
 * Builds a report against a user, optionally naming a talent or a comment, with a reason set
 * afterwards.
 */
package com.meltalin.fame.data.request.share;

import com.meltalin.fame.data.request.BaseRequest;

public class ReportReq extends BaseRequest {
	
	public ReportReq(long reportUserId, int type,  long id) {
		super();
		params.add("reportUserId", reportUserId + "");
		params.add("type", type + "");
		// The id is sent only when positive: type 2 sends it as reportTalentId, type 3 as
		// reportCommentId, and any other type sends no id.
		if(id > 0){
			if (type == 2) {
				params.add("reportTalentId", id + "");
			} else if (type == 3) {
				params.add("reportCommentId", id + "");
			}
		}
	}
	
	public void setReportReason(int reasonType){
		// Removing first keeps only the latest reason.
		params.remove("reasonType");
		params.put("reasonType", reasonType + "");
	}
}
