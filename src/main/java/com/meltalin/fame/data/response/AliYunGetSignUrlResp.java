/*
 * Response whose data holds a key, a url and a full file url.
 */
package com.meltalin.fame.data.response;

public class AliYunGetSignUrlResp extends BaseResponse {

	public Data data;
	
	public class Data{
		public String key;
		public String url;
		public String fileFullUrl;
	}
	
}
