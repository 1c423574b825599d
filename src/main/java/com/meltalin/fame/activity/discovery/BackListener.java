/*
 * Closes the discovery screen by calling finish() when its action bar's left button is clicked.
 */
package com.meltalin.fame.activity.discovery;

import android.view.View;

class BackListener implements View.OnClickListener {

	final DiscoveryActivity activity;
	
	BackListener(DiscoveryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
