/*
 * Launch screen that shows one cover frame for three seconds. Meanwhile the work that the base
 * class posts reloads the app setting and prefetches the open-screen ad image to disk. When both
 * are finished, IntroActivity asks getNextActivity where to go. It goes to the ad screen if the ad
 * image file is already in the disk cache, to the welcome screen for a user id of zero or less,
 * and to home otherwise.
 */
package com.meltalin.fame.activity.splash;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

import com.meltalin.fame.R;
import com.meltalin.fame.activity.HomeActivity;
import com.meltalin.fame.activity.account.WelcomeActivity;
import com.meltalin.fame.data.MesSetting;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.helper.SettingManager;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends IntroActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, because the base class builds its layout from this colour
		// during that call.
		setBackgroundColor(getResources().getColor(R.color.common_bg));
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected List<IntroFrame> createFrames() {
		List<IntroFrame> frames = new ArrayList<IntroFrame>();
		// One frame shown for 3000 ms; that duration also sets when the all-frames-shown message
		// 16 fires.
		frames.add(new IntroFrame(R.drawable.cover,3000, 255));
		return frames;
	}

	@Override
	protected Class<?> getNextActivity() {
		long userId = new UserPrefs(this).getUserId();
		MesSetting mesSetting=SettingManager.getInstance().getSetting();
		if (mesSetting != null && mesSetting.getOpenScreenAd() != null) {
			// AnimActivity is chosen only when a file for the ad URL exists in the disk cache. A
			// URL with no cached file falls through to the user check.
			DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
			if (diskCache != null) {
				File file = diskCache.get(mesSetting.getOpenScreenAd());
				if (file != null && file.exists()) {
					return AnimActivity.class;
				}
			}
		}
		return userId <= 0 ? WelcomeActivity.class: HomeActivity.class;
	}

	@Override
	protected void onIntroDone() {
		// Called by IntroStartTask before it sends message 1. The setting is reloaded first so
		// initFields reads the fresh ad URL.
		SettingManager.getInstance().loadSetting();
		initFields();
	}
	
	private void initFields(){
		MesSetting mesSetting=SettingManager.getInstance().getSetting();
		if(mesSetting != null && mesSetting.getOpenScreenAd() != null){
			String imageUrl=mesSetting.getOpenScreenAd();
			DisplayImageOptions dio=new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.build();
			// Prefetch only: there is no target view and no listener, with disk caching on and
			// memory caching off. The file is then there for getNextActivity on this launch if the
			// download has finished, or on a later one.
			ImageLoader.getInstance().loadImage(imageUrl,dio,null);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
}
