/*
 * Stand-in for the Easemob chat SDK: its debug log, written to logcat only while debug mode is on
 * (EMChat.setDebugMode).
 */
package com.easemob.util;

import android.util.Log;

public class EMLog {

	/** Set by EMChat.setDebugMode. */
	public static boolean debugMode = false;

	public static void d(String tag, String msg) {
		if (debugMode) {
			Log.d(tag, msg);
		}
	}
}
