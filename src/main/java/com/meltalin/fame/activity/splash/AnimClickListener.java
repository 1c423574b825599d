/*
 * Lets a tap on the ad skip the wait: it removes the activity's pending jumpRunnable, then jumps
 * at once.
 */
package com.meltalin.fame.activity.splash;

import android.view.View;

class AnimClickListener implements View.OnClickListener{
	
	final AnimActivity activity;
	
	AnimClickListener(AnimActivity animActivity){
		this.activity=animActivity;
	}

	@Override
	public void onClick(View paramView) {
		activity.handler.removeCallbacks(activity.jumpRunnable);
		activity.jumpToNext();
	}
	
}
