/*
 * Close icon handler for the category picker; it finishes PublishActivity.
 */
package com.meltalin.fame.activity.publish;

import android.view.View;

class PublishCloseListener implements View.OnClickListener {

	final PublishActivity activity;
	
	PublishCloseListener(PublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
