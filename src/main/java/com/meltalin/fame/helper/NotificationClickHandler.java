/*
 * Supplies the intent opened when a chat notification is tapped: always IndexActivity, built from
 * MesMsgManager's static context, whatever the message.
 */
package com.meltalin.fame.helper;

import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnNotificationClickListener;
import com.meltalin.fame.activity.splash.IndexActivity;

class NotificationClickHandler implements OnNotificationClickListener {

	final MesMsgManager manager;

	NotificationClickHandler(MesMsgManager manager) {
		this.manager = manager;
	}

	@Override
	public Intent onNotificationClick(EMMessage message) {

		Intent intent = new Intent(MesMsgManager.instance, IndexActivity.class);

		return intent;
	}

}
