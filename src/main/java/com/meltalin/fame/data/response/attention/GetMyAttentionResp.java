/*
 * Keeps the current user's attention ids in the file cache as a JSON map from id string to true,
 * under one fixed key and through the application context. save replaces the whole map with the
 * ids in data. The static helpers read the same entry, and addAttention and delAttention each load
 * it, change one key and write it back.
 */
package com.meltalin.fame.data.response.attention;

import com.meltalin.fame.MesApplication;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.util.FileCache;
import com.meltalin.fame.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetMyAttentionResp extends BaseResponse {
	private static final String MY_ATTENTION_LIST = "user_attention_list";
	public List<Long> data;
	
	/**
	 * Overwrites the stored map, so any id absent from data is dropped.
	 */
	public void save() {
		HashMap<String, Boolean> map = new HashMap<String, Boolean>();
		for(int i=0, size=data.size(); i<size; i++) {
			// Keys are decimal strings, for example 42 becomes "42", which matches the
			// String.valueOf lookups below.
			map.put(String.valueOf(data.get(i)), true);
		}
		String json = JsonUtils.toJson2(map);
		FileCache.getInstance(MesApplication.appContext).put(MY_ATTENTION_LIST, json);
	}
	
	public static boolean getIsAttention(Long userId){
		String json = FileCache.getInstance(MesApplication.appContext).getAsString(MY_ATTENTION_LIST);
		if(json != null && !json.equals("")){
			HashMap<String, Boolean> map = JsonUtils.fromJson2(json, HashMap.class);
			Boolean isAtten = map.get(String.valueOf(userId));
			if(isAtten != null) {
				return isAtten;
			}
		}
		// No cached map or an unknown id both give false.
		return false;
	}
	
	public static Map<String, Boolean> getAttentionMap(){
		String json = FileCache.getInstance(MesApplication.appContext).getAsString(MY_ATTENTION_LIST);
		if(json != null && !json.equals("")){
			return JsonUtils.fromJson2(json, HashMap.class);
		}else{
			// A fresh empty map is returned when nothing is stored, so callers need not check for
			// null here.
			return new HashMap<String, Boolean>();
		}
	}
	
	public static void addAttention(long userId) {
		FileCache mFileCache = FileCache.getInstance(MesApplication.appContext);
		String json = mFileCache.getAsString(MY_ATTENTION_LIST);
		HashMap<String, Boolean> map;
		if(json != null && !json.equals("")){
			map =  JsonUtils.fromJson2(json, HashMap.class);
		}else {
			map = new HashMap<String, Boolean>();
		}
		
		// Adding an id that is already present just writes true again.
		map.put(String.valueOf(userId), true);
		
		mFileCache.put(MY_ATTENTION_LIST, JsonUtils.toJson2(map));
	}
	
	public static void delAttention(long userId) {
		FileCache mFileCache = FileCache.getInstance(MesApplication.appContext);
		String json = mFileCache.getAsString(MY_ATTENTION_LIST);
		
		// With nothing stored there is nothing to remove, so the cache is left untouched.
		if(json != null && !json.equals("")){
			HashMap<String, Boolean> map =  JsonUtils.fromJson2(json, HashMap.class);
			map.remove(String.valueOf(userId));
			mFileCache.put(MY_ATTENTION_LIST, JsonUtils.toJson2(map));
		}
	}
	
}
