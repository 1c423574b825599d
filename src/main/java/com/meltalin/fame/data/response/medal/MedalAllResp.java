/*
 * Response with a list of MedalComplexVo that caches itself per user under "user_medal_" plus the
 * id, apart from the class-name keys used by the inherited methods.
 */
package com.meltalin.fame.data.response.medal;

import com.meltalin.fame.MesApplication;
import com.meltalin.fame.data.MedalComplexVo;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.util.FileCache;
import com.meltalin.fame.util.JsonUtils;

import java.util.ArrayList;

public class MedalAllResp extends BaseResponse{
	//MedalComplexVo
	public ArrayList<MedalComplexVo> data; 
	
	public void save(long userId) {
		// When data is null nothing is written, so an earlier cached copy stays.
		if(data != null) {
			String json = JsonUtils.toJson2(this);
			FileCache.getInstance(MesApplication.appContext).put("user_medal_" + userId, json);
		}
	}
	
	public static MedalAllResp load(long userId) {
		String json = FileCache.getInstance(MesApplication.appContext).getAsString("user_medal_" + userId);
		// A missing or empty entry yields null.
		if(json != null && !json.equals("")){
			return JsonUtils.fromJson2(json, MedalAllResp.class);
		}
		return null;
	}
	
}
