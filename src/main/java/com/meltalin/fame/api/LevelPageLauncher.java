package com.meltalin.fame.api;

import android.content.Context;
import android.content.Intent;

import com.meltalin.fame.activity.WebShowActivity;

/**
 * 打开等级页面的配置入口
 */
public class LevelPageLauncher {

	/**
	 * 打开经验值等级界面
	 * @param c
	 */
	public static void openExperienceLevel(Context c) {
		openWebPage(c, "经验值等级", "http://files.example/system/fame/experience.html");
	}
	
	/**
	 * 打开选手等级界面
	 * @param c
	 */
	public static void openTalentLevel(Context c) {
		openWebPage(c, "选手等级", "http://files.example/system/fame/talent.html");
	}
	
	/**
	 * 打开评委等级界面
	 * @param c
	 */
	public static void openJudgeLevel(Context c) {
		openWebPage(c, "评委等级", "http://files.example/system/fame/judge.html");
	}
	
	/**
	 * 打开网页
	 * @param c
	 * @param title 标题
	 * @param url 链接
	 */
	public static void openWebPage(Context c, String title, String url) {
		Intent i = new Intent(c, WebShowActivity.class);
		i.putExtra("title", title);
		i.putExtra("url", url);
		c.startActivity(i);
	}
	
}
