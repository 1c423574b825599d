/*
 * Response holding four string fields under data, one for each kind of linked account.
 */
package com.meltalin.fame.data.response.account;

import com.meltalin.fame.data.response.BaseResponse;

/**
 * 
 * key:mobile;qq;weixin;weibo值为空表示没绑定，否则已经绑定
 *
 */
public class BindMapResp extends BaseResponse{
	
	public Data data;
	public class Data{
		public String mobile;
		public String qq;
		public String weixin;
		public String weibo;
	}

}
