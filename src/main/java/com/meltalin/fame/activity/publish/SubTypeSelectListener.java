/*
 * Receives the wheel's chosen sub-type name and shows it in typeView, where submit later reads it
 * to look up the id.
 */
package com.meltalin.fame.activity.publish;

import com.meltalin.fame.view.WheelPopupWindow;

class SubTypeSelectListener implements WheelPopupWindow.WheelSelectListener {

	final PublishInfoActivity activity;
	
	SubTypeSelectListener(PublishInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSelected(String value) {
		activity.typeView.setText(value);
	}
	
}
