package com.meltalin.fame.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltalin.fame.activity.PlayDetailsActivity;

/**
 * 跳转播出详情PlayDetailsActivity的入口。<br>
 */
public class PlayDetailsLauncher {

	/* ************************列表进入点评************************* */

	/**
	 * PlayDetailsActivity入口 - PlayFragment相关入口
	 * 
	 * @param context
	 * @param commentid
	 * @param talentId
	 * @param talentName
	 * @param talentImage
	 * @param talentVideo
	 * @param talentSorce
	 * @param authenticationId
	 * @param authenticationName
	 * @param authenticationStatus
	 * @param role
	 */
	public static void startPlayDetails(Context context, long commentid,
			long talentId, String talentName, String talentImage,
			String talentVideo, int talentSorce, long authenticationId,
			String authenticationName, int authenticationStatus, int role) {
		// These keys must match what PlayDetailsActivity reads. Keep "talentSorce" and "roal"
		// spelled as they are.
		Bundle bundle = new Bundle();
		bundle.putLong("commentId", commentid);
		bundle.putLong("talentId", talentId);
		bundle.putString("talentName", talentName);
		bundle.putString("talentImage", talentImage);
		bundle.putString("talentVideo", talentVideo);
		bundle.putInt("talentSorce", talentSorce);
		// The authentication id and name are stored under "userId" and "userName".
		bundle.putLong("userId", authenticationId);
		bundle.putString("userName", authenticationName);
		bundle.putInt("authStatus", authenticationStatus);
		bundle.putInt("roal", role);
		// 1 marks entry from the comment list. startTalentPlay uses -1.
		bundle.putInt("playType", 1);
		Intent intent = new Intent(context, PlayDetailsActivity.class);
		// Extras go inside one Bundle under "bundle", not directly on the intent.
		intent.putExtra("bundle", bundle);
		// From a non-Activity context this needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		context.startActivity(intent);
	}

	/**
	 * 直接进入才艺centre - TalentListFragment相关入口
	 * 
	 * @param c
	 * @param talentId
	 * @param talentName
	 * @param picUrl
	 * @param videoUrl
	 * @param starNum
	 * @param talentTypeId
	 * @param nextTalentTypeId
	 * @param userId
	 * @param nickName
	 * @param authenticationStatus
	 */
	public static void startTalentPlay(Context c, long talentId,
			String talentName, String picUrl, String videoUrl, int starNum,
			int talentTypeId, int nextTalentTypeId, long userId, String nickName,
			int authenticationStatus) {

		// commentId and roal are not set here, so reads of them get the Bundle defaults.
		Bundle bundle = new Bundle();
		bundle.putLong("talentId", talentId);
		bundle.putString("talentName", talentName);
		bundle.putString("talentImage", picUrl);
		bundle.putString("talentVideo", videoUrl);
		bundle.putInt("talentSorce", starNum);
		bundle.putInt("talentTypeId", talentTypeId);
		bundle.putInt("nextTalentTypeId", nextTalentTypeId);
		bundle.putLong("userId", userId);
		bundle.putString("userName", nickName);
		bundle.putInt("authStatus", authenticationStatus);
		// 区分进入类型：列表点评入口为1，直接进入为-1
		bundle.putInt("playType", -1);
		Intent intent = new Intent(c, PlayDetailsActivity.class);
		intent.putExtra("bundle", bundle);
		c.startActivity(intent);
	}

}
