package com.meltalin.fame.helper;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录所有打开的界面，退出应用时一起关闭
 */
public class ActivityCollector {

	/**
	 * Base activities add themselves in onCreate and remove themselves in onDestroy.
	 */
	private static final ActivityCollector instance = new ActivityCollector();

	public static ActivityCollector getInstance() {
		return instance;
	}

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityCollector() {

	}

	public synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every open screen; each one removes itself later, from its own onDestroy.
	 */
	public synchronized void finishAll(Context context) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
