/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent (com.umeng.update), which no registry
 * serves. Plain: no update is looked for.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void silentUpdate(Context context) {
	}
}
