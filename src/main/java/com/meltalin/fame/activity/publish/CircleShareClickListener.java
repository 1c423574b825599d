/*
 * Share button handler for target 2: it marks the share as clicked, then, when MesUser.me()
 * returns a user, fills ShareWindow through doShare and calls shareTo.
 */
package com.meltalin.fame.activity.publish;

import android.view.View;

import com.meltalin.fame.data.MesUser;

class CircleShareClickListener implements View.OnClickListener {

	final ShareActivity activity;
	
	CircleShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Set before the user check, so leaving skips the confirmation prompt even when no share
		// happens.
		this.activity.shareClicked = true;
		MesUser me = MesUser.me();
		if (null != me) {
			activity.doShare(me.getUserId(), me.getNickName(), this.activity.talentOrCommentId, this.activity.talentOrComment);
			this.activity.shareHelper.shareTo(2);
		}
	}
	
}
