/*
 * Tap handler on the sub-type field: it copies the names of the current category's sub-types, in
 * list order, into typePicker and shows it; with no setting, category or sub-types it does
 * nothing.
 */
package com.meltalin.fame.activity.publish;

import android.view.View;

import com.meltalin.fame.data.MesSetting;

class SubTypeClickListener implements View.OnClickListener {

	final PublishInfoActivity activity;
	
	SubTypeClickListener(PublishInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (null != this.activity.setting) {
			MesSetting.TalentType type = this.activity.setting.getTalentType(activity.talentTypeId);
			if (null != type && null != type.subList && !type.subList.isEmpty()) {
				String[] data = new String[type.subList.size()];
				for (int i = 0; i < type.subList.size(); i++) {
					data[i] = type.subList.get(i).name;
				}
				this.activity.typePicker.setWheelData(1, data, new int[] {0});
				this.activity.typePicker.show();
			}
		}
	}
	
}
