/*
 * Home screen response. Its data groups a list of CommenterJds users, a Talent and a MesTalent, a
 * Banner, a list of Commenter entries, and two TalentDetailVo objects. The nested classes only
 * hold fields, and some fields start with default values.
 */
package com.meltalin.fame.data.response;

import com.meltalin.fame.data.TalentDetailVo;

import java.util.ArrayList;

public class HomeDataResp extends BaseResponse {
	public Data data;
	
	public class Data{
		public ArrayList<CommenterJds> commenterUserJdsList;
		public Talent talent;
		public MesTalent mesTalent;
		public Banner banner;
		public ArrayList<Commenter> commenter;
		public TalentDetailVo talentVo;
		public TalentDetailVo mesTalentVo;
	}

	public class CommenterJds {
		public Long id;
		public String authText;
		public int authStatus;
		public int sex;
		public String showPic;
		public String nickName;
		public String location;
		public Long birthDay;
		public String objective;
		public Long updateTime;
		/**
		 * Starts at 2 in any instance built through this field initializer.
		 */
		public int role = 2;
	}

	public class Talent {
		public Long id;
		public Long userId;
		public String showPic;
		public String nickName;
		public String talentPkVideo;
		public String talentTitle;
		public String talentPkPic;
		public Long talentId;
		/**
		 * Starts at 0 rather than null, so reading it as a long cannot fail on a fresh instance.
		 */
		public Long endTime = 0L;
		public int type;
	}

	/**
	 * Adds no fields and has exactly the shape of Talent.
	 */
	public class MesTalent extends Talent{
	
	}

	public class Banner {
		public Long id;
		public int jumpType;
		public Long createTime;
		public String target;
		public int targetType; // 1talentId 2 url
		public String remark;
		public String img;
		public int paixu;
	}

	/**
	 * Every field starts non-null, with empty strings and zeros.
	 */
	public class Commenter {
		public Long userId = 0L ;
		public String nickName = "";
		public String showPic = "";
		public String introduction = "";
		public Long startTime = 0L;
		public Long endTime = 0L;
	}
}
