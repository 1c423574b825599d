/*
 * Response whose data pairs one User record with a list of SocialUserList entries. Each entry
 * carries an openid, a token, a type and a status along with a nick name, sex and head.
 */
package com.meltalin.fame.data.response.account;

import com.meltalin.fame.data.response.BaseResponse;

import java.util.List;

public class BindResp extends BaseResponse{
	public Data data;
	public class Data{
		public User user;
		public List<SocialUserList> socialUserList;
	}
	public class User{
		public int id;
		public int mid;
		public String showPic;
		public String nickName;
		public int sex;
		public String deviceid;
		public long createTime;
		public int   role;
		public long updateTime;
		public String sanWei;
		
	}
	
	/**
	 * Despite the name, each instance is a single entry; the list itself is Data.socialUserList.
	 */
	public class SocialUserList{
		public int id;
		public String openid;
		public String token;
		public int type;
		public int userId;
		public String nickName;
		public int sex;
		public String head;
		public int  status;
		public long createTime;
		public long updateTime;
	}
	
	
}
