package com.meltalin.fame.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.meltalin.fame.view.GuideWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导提示：每种提示只在第一次遇到它的视图时弹出一次，界面关闭时收起
 */
public class ViewTracker {

	private static final ViewTracker instance = new ViewTracker();

	public static ViewTracker getInstance() {
		return instance;
	}

	/**
	 * Guides waiting for their anchor or on screen; release() dismisses them all.
	 */
	final List<GuideWindow> windows = new ArrayList<GuideWindow>();

	private ViewTracker() {

	}

	/**
	 * 我的主页：下拉查看我的勋章（GuideWindow type 4）
	 */
	public void register(Context context, View actionBar) {
		show(context, actionBar, 4);
	}

	/**
	 * 导师主页：可通知导师点评你的才艺（type 3）
	 */
	public void track(Context context, View requestView) {
		show(context, requestView, 3);
	}

	/**
	 * 左侧菜单：分类查看视频（type 1）与查看好友动态（type 2）
	 */
	public void showTips(Context context, View discoveryView, View dynamicView) {
		show(context, discoveryView, 1);
		show(context, dynamicView, 2);
	}

	/**
	 * Dismisses every guide and forgets it; safe to call when nothing was shown.
	 */
	public void release() {
		for (GuideWindow window : windows) {
			if (window.isShowing()) {
				window.dismiss();
			}
		}
		windows.clear();
	}

	/**
	 * A guide already shown once is skipped. It is shown after the anchor is attached, because a
	 * popup needs the anchor's window.
	 */
	private void show(Context context, View anchor, int type) {
		SharedPreferences prefs = context.getSharedPreferences("view_tracker", Context.MODE_PRIVATE);
		if (prefs.getBoolean("guide_" + type, false)) {
			return;
		}
		GuideWindow window = new GuideWindow(context);
		windows.add(window);
		anchor.post(new ShowGuideRunnable(this, window, anchor, type, prefs));
	}

	static class ShowGuideRunnable implements Runnable {
		final ViewTracker tracker;
		final GuideWindow window;
		final View anchor;
		final int type;
		final SharedPreferences prefs;

		ShowGuideRunnable(ViewTracker tracker, GuideWindow window, View anchor, int type, SharedPreferences prefs) {
			this.tracker = tracker;
			this.window = window;
			this.anchor = anchor;
			this.type = type;
			this.prefs = prefs;
		}

		@Override
		public void run() {
			// Released before the anchor was attached, the screen is already gone, or an earlier
			// call showed this guide meanwhile.
			if (!tracker.windows.contains(window) || anchor.getWindowToken() == null
					|| prefs.getBoolean("guide_" + type, false)) {
				return;
			}
			window.showGuide(anchor, type);
			prefs.edit().putBoolean("guide_" + type, true).commit();
		}
	}
}
