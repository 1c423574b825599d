/*
 * Sends a file name together with pkBeginTime to create a PK video; neither value is checked here.
 */
package com.meltalin.fame.data.request.upload;

import com.meltalin.fame.data.request.BaseRequest;

public class CreatePkVideoReq extends BaseRequest {	
	public CreatePkVideoReq(String fileName,int pkBeginTime) {
		super();
		params.put("fileName", fileName);
		params.put("pkBeginTime", pkBeginTime);
	}		
}
