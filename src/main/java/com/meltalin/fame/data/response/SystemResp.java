/*
 * Response whose data is one MesSetting, and which can be cached through the inherited load and
 * save.
 */
package com.meltalin.fame.data.response;

import com.meltalin.fame.data.MesSetting;

public class SystemResp extends BaseResponse{

	public MesSetting data;
	
}
