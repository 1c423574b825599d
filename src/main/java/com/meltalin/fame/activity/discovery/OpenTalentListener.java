/*
 * Opens FindTalentActivity for a tapped discovery image. It reads the SearchSettingImgJds that
 * addImages stored as the view's tag and passes its id and remark as the "id" and "title" extras.
 */
package com.meltalin.fame.activity.discovery;

import android.content.Intent;
import android.view.View;

import com.meltalin.fame.data.SearchSettingImgJds;

class OpenTalentListener implements View.OnClickListener {

	final DiscoveryActivity activity;
	
	OpenTalentListener(DiscoveryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		SearchSettingImgJds img =  (SearchSettingImgJds) view.getTag();
		if (img != null) {
			Intent intent = new Intent(activity, FindTalentActivity.class);
			intent.putExtra("id", img.id);
			intent.putExtra("title", img.remark);
			activity.startActivity(intent);
		}
	}

}
