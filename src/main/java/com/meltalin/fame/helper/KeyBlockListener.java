/*
 * Dialog key listener that consumes every key, including back, so the conflict dialog can only be
 * closed through its button.
 */
package com.meltalin.fame.helper;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyBlockListener implements DialogInterface.OnKeyListener {

	final MesMsgManager manager;

	KeyBlockListener(MesMsgManager manager) {
		this.manager = manager;
	}

	// 屏蔽所有按键
	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
		return true;
	}

}
