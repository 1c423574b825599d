/*
 * Static entry points for following, unfollowing and listing follows and fans. Each builds a
 * request and posts it through the shared HttpClient with a loading indicator. It hands the reply
 * to a small callback that updates local caches or chains a second request. The list flows first
 * fetch a page of user ids, then the callback fetches show data for those ids. The open methods
 * start list activities for a result, so the context passed to them must be an Activity.
 */
package com.meltalin.fame.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.request.attention.AddAttentionReq;
import com.meltalin.fame.data.request.attention.GetAttentionReq;
import com.meltalin.fame.data.request.attention.GetFansReq;
import com.meltalin.fame.data.request.attention.GetMyAttentionReq;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.attention.GetAttentionResp;
import com.meltalin.fame.data.response.attention.GetFansResp;
import com.meltalin.fame.data.response.attention.GetMyAttentionResp;

public class AttentionApi extends CallbackUtil {
	
	/**
	 * 添加关注
	 * @param context
	 * @param uid
	 * @param callback
	 */
	public static void addAttention(Context context, long uid, ResponseCallback callback) {
		AddAttentionReq req = new AddAttentionReq(uid);
		HttpClient.getInstance().postWithLoading(context, "http://api.example/selectMe/attention/add", req, BaseResponse.class, true,
				new AddAttentionCallback(uid, callback));
	}
	
	public static void removeAttention(Context context, long uid, ResponseCallback callback) {
		// Unfollow reuses the follow request type because both carry only the target uid.
		// DelAttentionCallback removes the id from the local cache on success.
		AddAttentionReq req = new AddAttentionReq(uid);
		HttpClient.getInstance().postWithLoading(context, "http://api.example/selectMe/attention/del", req, BaseResponse.class, true,
				new DelAttentionCallback(uid, callback));
	}
	
	public static void fetchMyAttentions(Context context, ResponseCallback callback) {
		GetMyAttentionReq req = new GetMyAttentionReq();
		// MyAttentionCallback saves this reply as the cached follow list, which the follow and
		// unfollow callbacks then change in place.
		HttpClient.getInstance().postWithLoading(context, "http://api.example/selectMe/attention/myLoves", req, GetMyAttentionResp.class, true,
				new MyAttentionCallback(callback));
	}
	
	public static void fetchAttentions(Context context, long uid, int currentPage, ResponseCallback callback) {
		GetAttentionReq req = new GetAttentionReq(uid, currentPage);
		HttpClient.getInstance().postWithLoading(context, "http://api.example/selectMe/attention/getLoves", req, GetAttentionResp.class, true,
				new GetAttentionCallback(callback));
	}
	
	public static void fetchFans(Context context, long uid, int currentPage, ResponseCallback callback) {
		GetFansReq req = new GetFansReq(uid, currentPage);
		HttpClient.getInstance().postWithLoading(context, "http://api.example/selectMe/attention/getFanses", req, GetFansResp.class, true,
				new GetFansCallback(callback));
	}
	
	/**
	 * 拉取粉丝列表
	 * 具体流程：1、调用fetchFans拉取指定用户的粉丝id列表信息
	 *         2、调用fetchUserShows拉取指定用户信息
	 * @param context
	 * @param uid
	 * @param callback
	 */
	public static void fetchFansUsers(Context context, long uid, int currentPage, ResponseCallback callback) {
		// The caller receives a UserBasicInfoListResp, not the GetFansResp id list.
		// FansUsersCallback swaps the ids for their show data, or for an empty response when there
		// are none.
		fetchFans(context, uid, currentPage, new FansUsersCallback(callback, context));
	}
	
	/**
	 * 拉取关注列表
	 * 具体流程：1、调用fetchAttentions拉取指定用户的关注id列表信息
	 *         2、调用fetchUserShows拉取指定用户信息
	 * @param context
	 * @param uid
	 * @param callback
	 */
	public static void fetchAttentionUsers(Context context, long uid, int currentPage, ResponseCallback callback) {
		// Same two-step chain as fetchFansUsers, but over the users this uid follows.
		fetchAttentions(context, uid, currentPage, new AttentionUsersCallback(callback, context));
	}
	
	/**
	 * 打开粉丝页面
	 * @param context
	 * @param uid
	 */
	public static void openFansList(Context context, long uid, String userName) {
		// The cast to Activity further down throws ClassCastException if a non-Activity context,
		// such as the application context, is passed.
		Intent i = new Intent(context, com.meltalin.fame.activity.profile.FansListActivity.class);
		i.putExtra("user_id", uid);
		i.putExtra("user_name", userName);
		((Activity)context).startActivityForResult(i, 9002);
	}
	
	/**
	 * 打开关注页面
	 * @param context
	 * @param uid
	 */
	public static void openAttentionList(Context context, long uid, String userName) {
		// Uses request code 9002, the same as openFansList, so a result handler cannot tell the
		// two lists apart by request code alone.
		Intent i = new Intent(context, com.meltalin.fame.activity.profile.AttentionListActivity.class);
		i.putExtra("user_id", uid);
		i.putExtra("user_name", userName);
		((Activity)context).startActivityForResult(i, 9002);
	}
	
	
}
