/*
 * Takes no arguments, and its only parameter is the fixed extension jpg.
 */
package com.meltalin.fame.data.request.upload;

import com.meltalin.fame.data.request.BaseRequest;

public class VideoPicSignUrlReq extends BaseRequest {

	public VideoPicSignUrlReq() {
		super();
		this.params.put("ext", "jpg");
	}
}
