/*
 * Closes the search result screen by calling finish() when its action bar's left button is
 * clicked.
 */
package com.meltalin.fame.activity.discovery;

import android.view.View;

class FindTalentBackListener implements View.OnClickListener {

	final FindTalentActivity activity;
	
	FindTalentBackListener(FindTalentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
