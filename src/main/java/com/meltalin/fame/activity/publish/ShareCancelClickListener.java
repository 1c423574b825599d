/*
 * Action bar cancel icon handler that delegates to confirmCancel, the same path the back key
 * takes.
 */
package com.meltalin.fame.activity.publish;

import android.view.View;

class ShareCancelClickListener implements View.OnClickListener {

	final ShareActivity activity;
	
	ShareCancelClickListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.confirmCancel();
	}
	
}
