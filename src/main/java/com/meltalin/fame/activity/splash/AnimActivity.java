/*
 * Shows the open-screen ad image from the cached setting, then forwards to login or home depending
 * on the stored user id. The jump runs after 3000 ms through jumpRunnable, or sooner when the
 * image is tapped. AnimClickListener removes jumpRunnable from handler before it jumps, so the
 * timer does not jump a second time.
 */
package com.meltalin.fame.activity.splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.meltalin.fame.R;
import com.meltalin.fame.activity.HomeActivity;
import com.meltalin.fame.activity.account.LoginActivity;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.data.MesSetting;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.helper.SettingManager;
import com.meltalin.fame.util.AppContextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AnimActivity extends BaseActivity{
	
	private ImageView adImageView;
	
	Handler handler;
	/**
	 * AnimClickListener removes this exact instance from handler, so it must not be replaced once
	 * it has been posted.
	 */
	Runnable jumpRunnable=new AnimJumpTask(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anim);
		adImageView=(ImageView)findViewById(R.id.animIv);
		// Created before showAd, because showAd's finally block posts on it.
		handler=new Handler();
		showAd();
	}
	
	private void showAd(){
		try{
			MesSetting mesSetting=SettingManager.getInstance().getSetting();
			if(mesSetting != null && mesSetting.getOpenScreenAd() != null){
				String imageUrl=mesSetting.getOpenScreenAd();
				ImageLoader.getInstance().displayImage(imageUrl,adImageView);
			}
			adImageView.setOnClickListener(new AnimClickListener(this));
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			// This is in finally so the jump is scheduled even if reading the setting or loading
			// the image throws.
			handler.postDelayed(jumpRunnable,3000);
		}
	}
	
	final void jumpToNext(){
		long userId=new UserPrefs(this).getUserId();
		if(userId <= 0){
			AppContextUtil.startActivity(this, LoginActivity.class);
		}else{
			AppContextUtil.startActivity(this, HomeActivity.class);
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		switch (keyCode) {
		// Back is consumed, so the screen cannot be left before the jump.
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
}
