/*
 * Sends eleven settings values, each turned into a string by concatenating it with an empty
 * string, under keys that match the constructor parameter names.
 */
package com.meltalin.fame.data.request.setting;

import com.meltalin.fame.data.request.BaseRequest;

public class SystemReq extends BaseRequest {
	
	/**
	 * Every value is sent even when zero or negative, because no field here is optional, unlike
	 * the search requests.
	 */
	public SystemReq(long memberSet,long userLevel, long starLevel, long banner, long propSet, long vipRight, long rechargeSet, long userTag, long showPattern, long mibiUnlock, long friends) {
		super();
		params.add("memberSet", memberSet+"");
		params.add("userLevel", userLevel+"");
		params.add("starLevel", starLevel+"");
		params.add("banner", banner+"");
		params.add("propSet", propSet+"");
		params.add("vipRight", vipRight+"");
		params.add("rechargeSet", rechargeSet+"");
		params.add("userTag", userTag+"");
		params.add("showPattern", showPattern+"");
		params.add("mibiUnlock", mibiUnlock+"");
		params.add("friends", friends+"");
	}
}
