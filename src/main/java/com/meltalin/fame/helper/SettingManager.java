/*
 * Eager singleton holding the system settings. It starts from the locally saved copy, and
 * loadSetting asks the server for fresh values, which SettingLoadCallback merges and saves.
 */
package com.meltalin.fame.helper;

import android.content.Context;

import com.meltalin.fame.MesApplication;
import com.meltalin.fame.api.SettingApi;
import com.meltalin.fame.data.MesSetting;

/**
 * 系统设置单例
 *
 */
public class SettingManager {
	
	private static final SettingManager instance = new SettingManager();
	public  static SettingManager getInstance(){
		return instance;
	}
	
	Context context = MesApplication.appContext;
	
	MesSetting setting;
	
	private SettingManager(){
		/** 首先读取系统中保存的设置 */
		setting = MesSetting.load(context);		
	}
	
	public void loadSetting(){
		SettingApi.getSystemSetting(context, new SettingLoadCallback(this));
	}
	
	public MesSetting getSetting(){
		return setting;
	}
	

}
