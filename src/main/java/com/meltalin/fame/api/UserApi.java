/*
 * User-related requests and navigation. Fetch methods post a request through the shared HttpClient
 * and wrap the caller's callback. The edit methods each fill only the fields they change into an
 * EditUserReq and go through editUser. On success, EditUserCallback calls refreshLoginSession,
 * which saves the returned id and token and then refetches user info so UserInfoCallback can cache
 * it. The open methods start profile or home activities from the given context.
 */
package com.meltalin.fame.api;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.meltalin.fame.activity.HomeActivity;
import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.request.user.EditUserReq;
import com.meltalin.fame.data.request.user.UserAchievementReq;
import com.meltalin.fame.data.request.user.UserBasicInfoListReq;
import com.meltalin.fame.data.request.user.UserIfMemberReq;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.user.EditUserResp;
import com.meltalin.fame.data.response.user.UserAchievementResp;
import com.meltalin.fame.data.response.user.UserBasicInfoListResp;
import com.meltalin.fame.data.response.user.UserIfMemberResp;
import com.meltalin.fame.data.response.user.UserInfoResp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 用户相关的接口
 */
public class UserApi extends CallbackUtil {
	
	/**
	 * Called only with an edit reply. It stores the new session first, so the user info fetch that
	 * follows uses the saved user id. That fetch passes a null callback, so its only visible
	 * effect is UserInfoCallback caching the data.
	 */
	static void refreshLoginSession(Context c, BaseResponse resp) {
		EditUserResp editUserResp = (EditUserResp) resp;
		UserPrefs userPrefs = new UserPrefs(c);
		userPrefs.saveSession(editUserResp.data.id, editUserResp.data.token);
		fetchUserInfo(c, userPrefs.getUserId(), null);
	}
	
    /**
     * 获取用户信息
     * @param context
     * @param uid 用户id
     * @param callback
     */
	public static void fetchUserInfo(Context context, Long uid, ResponseCallback callback) {
		// Reuses the membership request type because it carries only the user id. UserInfoCallback
		// falls back to locally cached user data when this fails.
		UserIfMemberReq req = new UserIfMemberReq(uid);
        HttpClient.getInstance().post(context, "http://api.example/selectMe/user/getUserAll", req, UserInfoResp.class,
                new UserInfoCallback(callback, uid));
	}
	
	
	/**
	 * 批量拉取用户秀信息
	 * @param context
	 * @param uids
	 * @param callback
	 */
	public static void fetchUserShows(Context context, List<Long> uids, ResponseCallback callback) {
		// The ids go out in one batch request. The attention and fans callbacks call this only
		// with a non-empty list.
		UserBasicInfoListReq req = new UserBasicInfoListReq(uids);
        HttpClient.getInstance().post(context, "http://api.example/selectMe/user/getUserShows", req, UserBasicInfoListResp.class,
                new UserShowsCallback(callback));
	}
	
	/**
	 * 获取指导信息
	 * @param context
	 * @param uid 用户id
	 * @param callback
	 */
	public static void fetchTutor(Context context, long uid, ResponseCallback callback) {
		UserAchievementReq req = new UserAchievementReq(uid);
        HttpClient.getInstance().post(context, "http://api.example/selectMe/userPhoto/getTutor", req, UserAchievementResp.class,
                new TutorCallback(callback));
	}
	
	/**
	 * 检查是否是vip
	 * @param context
	 * @param uid
	 * @param callback
	 */
	public static void checkMember(Context context, long uid, ResponseCallback callback) {
		UserIfMemberReq req = new UserIfMemberReq(uid);
        HttpClient.getInstance().post(context, "http://api.example/selectMe/member/ifMember", req, UserIfMemberResp.class,
                new MemberCheckCallback(callback));
	}
	
	/**
	 * 绑定头像view到数据
	 * @param context
	 * @param show
	 * @param showImageView
	 */
	public static void bindShowView(Context context, UserShowJds show, ImageView showImageView, DisplayImageOptions options) {
		// The show picture URL is passed through UrlUtils.stripAtSuffix before loading. The click
		// listener opens that user's profile by role.
		ImageLoader.getInstance().displayImage(UrlUtils.stripAtSuffix(show.showPic), showImageView, options);
    	showImageView.setOnClickListener(new ShowClickListener(context, show));
	}
	
	/**
	 * 设置view是否可见
	 * @param v
	 * @param visible 1: 设置可见, 其它值: 不可见
	 */
	public static void setViewVisible(View v, int visible) {
		// Only the value 1 shows the view; every other value, including 0, uses GONE, so the view
		// also takes no layout space.
		if (visible == 1) {
			v.setVisibility(View.VISIBLE);
		}
		else {
			v.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Checks membership of the logged-in user, read from preferences, and lets
	 * MemberVisibilityCallback show or hide the icon when the reply arrives.
	 */
	public static void showIfMember(Context context, View memberIcon) {
		UserPrefs prefs = new UserPrefs(context);
		long uid = prefs.getUserId();
		checkMember(context, uid, new MemberVisibilityCallback(memberIcon));
	}
	
	/**
	 * 同时更新用户的头像和昵称
	 * @param context
	 * @param newNickName
	 * @param newShowPic
	 * @param callback
	 */
	public static void editNickAndPic(Context context, String newNickName, String newShowPic, ResponseCallback callback) {
		// Sets both fields in one request so the two changes arrive in a single edit and trigger
		// only one session refresh.
		EditUserReq req = new EditUserReq();
		req.setNickName(newNickName);
		req.setShowPic(newShowPic);
		UserApi.editUser(context, req, callback);
	}
	
	
	/**
	 * 更新用户昵称
	 * @param context
	 * @param newNickName
	 * @param callback
	 */
	public static void editNickName(Context context, String newNickName, ResponseCallback callback) {
		EditUserReq req = new EditUserReq();
		req.setNickName(newNickName);
		UserApi.editUser(context, req, callback);
	}
	
	/**
	 * 更新用户头像
	 * @param context
	 * @param newShowPic
	 * @param callback
	 */
	public static void editShowPic(Context context, String newShowPic, ResponseCallback callback) {
		EditUserReq req = new EditUserReq();
		req.setShowPic(newShowPic);
		UserApi.editUser(context, req, callback);
	}
	
	/**
	 * 更新用户性别
	 * @param context
	 * @param sex
	 * @param callback
	 */
	public static void editSex(Context context, String sex, ResponseCallback callback) {
		EditUserReq req = new EditUserReq();
		req.setSex(sex);
		UserApi.editUser(context, req, callback);
	}
	
	/**
	 * 更新用户地点
	 * @param context
	 * @param location
	 * @param callback
	 */
	public static void editLocation(Context context, String location, ResponseCallback callback) {
		EditUserReq req = new EditUserReq();
		req.setLocation(location);
		UserApi.editUser(context, req, callback);
	}
	
	/**
	 * 修改用户信息
	 * @param context
	 * @param req
	 * @param callback
	 */
	public static void editUser(Context context, EditUserReq req, ResponseCallback callback) {
		// Shows a loading indicator. EditUserCallback then refreshes the session and shows a
		// success or failure toast.
		HttpClient.getInstance().postWithLoading(context, "http://api.example/selectMe/user/editUser", req, EditUserResp.class,
				new EditUserCallback(context, callback));
	}
	
	/**
	 * 打开主页
	 * @param context
	 */
	public static void openHome(Context context) {
		startHomeActivity(context);
	}

    private static void startHomeActivity(Context c) {
        Intent intent = new Intent(c, HomeActivity.class);
        // CLEAR_TOP closes the activities above an existing home instance instead of stacking a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("addHead", false);
        c.startActivity(intent);
    }
    
    /**
     * 打开用户个人信息页面
     * @param context
     * @param uid
     */
	public static void openProfile(Context context, long uid) {
        Intent profileIntent = new Intent(context,com.meltalin.fame.activity.profile.ProfileActivity.class);
        profileIntent.putExtra("user_id", uid);
        context.startActivity(profileIntent);
	}
	
	public static void openUserProfile(Context context, long uid, int role) {
		// Role 3 opens the tutor profile; any other role opens the ordinary profile.
		if (role == 3) {//导师
			openTutorProfile(context, uid);
		}
		else {
			openProfile(context, uid);
		}
	}
	
	/**
	 * 打开指导信息页面
	 * @param context
	 * @param uid
	 */
	public static void openTutorProfile(Context context, long uid) {
        Intent intent = new Intent(context, com.meltalin.fame.activity.profile.TutorProfileActivity.class);
        intent.putExtra("user_id", uid);
        context.startActivity(intent);
	}
	
}
