/*
 * Record button handler that calls submit in record mode, with no file and no thumbnails.
 */
package com.meltalin.fame.activity.publish;

import android.view.View;

class RecordClickListener implements View.OnClickListener {

	final PublishInfoActivity activity;
	
	RecordClickListener(PublishInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.submit(true, null, null);
	}
	
}
