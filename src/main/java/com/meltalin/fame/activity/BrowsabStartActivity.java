/*
 * Entry point for VIEW links. With no stored user id it opens the welcome screen. Otherwise it
 * reads the userId and role query parameters from a link whose last path segment is "follow" and
 * opens that user's profile. Every branch finishes the activity without setting a layout.
 */
package com.meltalin.fame.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meltalin.fame.activity.account.WelcomeActivity;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.util.AppContextUtil;

public class BrowsabStartActivity  extends BaseActivity {
	private long userId=-1;	
	private int role=2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserPrefs userPrefs=new UserPrefs(this);
		// This local shadows the userId field, so the field is only written inside
		// handleViewIntent.
		long userId=userPrefs.getUserId();
		//没有ID，直接进入欢迎页
		if(userId<=0){
			AppContextUtil.startActivity(BrowsabStartActivity.this, WelcomeActivity.class);
			BrowsabStartActivity.this.finish();
		}else{
			//有用户ID，进行链接处理
			handleViewIntent();		
		}			
		
	}
	
	private void handleViewIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();
		if (action != null && action.equals(Intent.ACTION_VIEW)) {
			Uri uri = getIntent().getData();

			if (uri != null && "follow".equals(uri.getLastPathSegment())) {
				try {
					
					String userIdStr = uri.getQueryParameter("userId");
					String roleStr = uri.getQueryParameter("role");
					// A missing or non-numeric userId or role throws here; the catch restores the
					// defaults -1 and 2 and falls through to finish, so no profile opens.
					userId=Long.valueOf(userIdStr);
					role=Integer.parseInt(roleStr);
					
					UserApi.openUserProfile(this, userId, role);
					BrowsabStartActivity.this.finish();

				} catch (Exception e) {
					userId=-1;
					role=2;					
				}
			}
		}
		// Reached on every path, so links that are not VIEW or not "follow" close the activity
		// silently.
		BrowsabStartActivity.this.finish();
	}
}
