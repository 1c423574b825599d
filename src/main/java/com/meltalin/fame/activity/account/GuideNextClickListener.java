/*
 * Moves the guide forward on each click. The shared state counter is raised before the checks, so
 * a new value of 0 shows the pk stage, 1 shows the default stage, and anything else finishes.
 */
package com.meltalin.fame.activity.account;

import android.view.View;

/**
 * 进来引导过度
 */
class GuideNextClickListener implements View.OnClickListener{
	final GuideActivity activity;

	GuideNextClickListener(GuideActivity guideActivity) {
		this.activity=guideActivity;
	}


	@Override
	public void onClick(View v) {
		activity.state++;
		if (activity.state == 0) {
			activity.showPkState();
		} else if (activity.state == 1) {
			activity.showDefaultState();
		} else {
			activity.finish();
		}
	}

}
