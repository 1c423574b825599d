/*
 * Stand-in for the Umeng analytics SDK's AnalyticsConfig (com.umeng.analytics), which no registry
 * serves. Plain: a no-op.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean encrypt) {
	}
}
