/*
 * Builds a share record of who shared what; the target type and user name are added later through
 * the setters.
 */
package com.meltalin.fame.data.request.share;

import android.text.TextUtils;

import com.meltalin.fame.data.request.BaseRequest;

public class ShareReq extends BaseRequest {
	
	public ShareReq(long shareUserId,String performerName, long talentId,String videoTitle,int type) {
		super();
		params.put("type", type);
		params.put("shareUserId", shareUserId);
		params.put("performername", performerName);
		// talentId is sent only when positive, and videoname only for a non-null, non-empty title;
		// keys performername and videoname differ from the argument names.
		if(talentId > 0)
			params.put("talentId", talentId);
		if(!TextUtils.isEmpty(videoTitle))
			params.put("videoname", videoTitle);
	}
	
	public void setShareTargetType(int targetType){
		params.put("targetType", targetType);
	}
	
	public void setShareUserName(String username){
		params.put("username", username);
	}
}
