/*
 * Click handler for the dance entry on the category screen: it starts PublishInfoActivity with
 * talentTypeId 2 and type 2, the plain (non-topic) submission mode.
 */
package com.meltalin.fame.activity.publish;

import android.os.Bundle;
import android.view.View;

import com.meltalin.fame.util.AppContextUtil;

class DanceClickListener implements View.OnClickListener {

	final PublishActivity activity;
	
	DanceClickListener(PublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putLong("talentTypeId", 2);
		bundle.putInt("type", 2);
		AppContextUtil.startActivityWithExtras(activity, PublishInfoActivity.class, bundle);
	}
}
