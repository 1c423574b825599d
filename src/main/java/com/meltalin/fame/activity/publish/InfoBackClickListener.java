/*
 * Back button handler for PublishInfoActivity that only finishes the activity, returning to the
 * screen that started it.
 */
package com.meltalin.fame.activity.publish;

import android.view.View;

class InfoBackClickListener implements View.OnClickListener {

	final PublishInfoActivity activity;
	
	InfoBackClickListener(PublishInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
