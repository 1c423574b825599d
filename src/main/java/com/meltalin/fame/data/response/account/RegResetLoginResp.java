/*
 * Response whose data holds an id, a role and a token.
 */
package com.meltalin.fame.data.response.account;

import com.meltalin.fame.data.response.BaseResponse;

public class RegResetLoginResp extends BaseResponse{

	public Data data;
	
	public class Data{
		public long id ;
		public int role;
		public String token;
	}

	
}
