/*
 * Base for server responses. It carries a status, a message, an error type and the time it was
 * last cached. The static load methods and the instance save and delete methods share one
 * file-cache key, built from the class name, an underscore and an optional suffix, so data saved
 * by a subclass is read back by passing that same subclass and suffix to load. isExpired then
 * judges a loaded copy by its cacheTime.
 */
package com.meltalin.fame.data.response;

import android.content.Context;

import com.meltalin.fame.util.FileCache;
import com.meltalin.fame.util.JsonUtils;

import java.util.Calendar;

public class BaseResponse {

	/**
	 * One minute in milliseconds, 60,000; isExpired uses it as the cache lifetime.
	 */
	public static final long MINUTE = 1000 * 60;
	
	public static final int ERR_BAD_DATA = -1;	// 转化json错误（错误数据）
	public static final int ERR_NO_NETWORK = -2;// 无网络连接
	public static final int ERR_HANDLE_EXCEPTION = -3; // 程序异常
	
	public static final int ERR_OK = 100000; // 正常
	public static final int ERR_BUSINESS = 300000; // 业务异常
	public static final int ERR_TOKEN = 200000; // token过期
	public static final int ERR_DATA = 400000; // 数据异常
	public static final int ERR_SYSTEM = 500000; // 系统异常
	public static final int ERR_UNKNOWN = 600000; // 未知异常	
	
	public int status; 
	public String msg;
	public int errorType;
	public long cacheTime;
	
	public static <T> T load(Context ctx, Class<T> clazz){
		return load(ctx, "", clazz);
	}
	
	public static <T> T load(Context ctx, String subFix, Class<T> clazz){
		// Cache key is the class name, an underscore, then the suffix, e.g.
		// com.meltalin.fame.data.response.SystemResp_ for the empty suffix.
		String json = FileCache.getInstance(ctx).getAsString(clazz.getName() + "_" + subFix);
		// A missing or empty cache entry yields null rather than an empty object.
		if(json != null && !json.equals("")){
			return JsonUtils.fromJson2(json, clazz);
		}
		return null;
	}
	
	public void save(Context ctx){
		save(ctx, "");
	}
	
	public void save(Context ctx, String subFix){
		// Stamped before serializing so the time is written into the cached JSON and survives a
		// later load.
		cacheTime = Calendar.getInstance().getTimeInMillis();
		String json = JsonUtils.toJson2(this);
		// getClass() gives the runtime subclass, so a SystemResp saves under the same key that
		// load(ctx, SystemResp.class) reads.
		FileCache.getInstance(ctx).put(this.getClass().getName() + "_" + subFix, json);
	}
	
	public void delete(Context ctx){
		delete(ctx, "");
	}
	
	public void delete(Context ctx, String subFix){		
		FileCache.getInstance(ctx).remove(this.getClass().getName() + "_" + subFix);
	}
	
	public boolean isExpired(){
		// For example, a copy cached at 0 is still fresh at exactly 60,000 ms and expired at
		// 60,001; a copy that was never saved has cacheTime 0 and counts as expired.
		return (Calendar.getInstance().getTimeInMillis() - cacheTime) > MINUTE;
	}
	
}
