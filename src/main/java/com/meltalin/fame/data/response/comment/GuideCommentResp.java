/*
 * Response that combines a SearchTalentResp and a UserBasicInfoListResp under data, which starts
 * as an empty Data instead of null.
 */
package com.meltalin.fame.data.response.comment;

import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.talent.SearchTalentResp;
import com.meltalin.fame.data.response.user.UserBasicInfoListResp;

public class GuideCommentResp  extends BaseResponse {
	
	public Data data = new Data();
	
	public class Data {
		public SearchTalentResp searchData;
		public UserBasicInfoListResp userData;
	}
}
