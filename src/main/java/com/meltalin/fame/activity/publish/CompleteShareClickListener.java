/*
 * Done button handler on the share screen: for the current user it opens that user's own list,
 * picked by the videoType extra, then deletes the share files and finishes.
 */
package com.meltalin.fame.activity.publish;

import android.view.View;

import com.meltalin.fame.api.CommentActions;
import com.meltalin.fame.api.TalentApi;
import com.meltalin.fame.data.MesUser;

class CompleteShareClickListener implements View.OnClickListener {

	final ShareActivity activity;
	
	CompleteShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MesUser me = MesUser.me();
		if (null != me) {
			int videoType = this.activity.getIntent().getIntExtra("videoType", 0);
			// videoType 0, 2 and 3 open the talent list and 4 opens the comment list, each at page
			// 1; any other value does nothing and the screen stays open.
			switch (videoType) {
				case 0:
				case 2:
				case 3:
					TalentApi.openMeTalentListWithPager(this.activity, me.getUserId(), 
							me.getNickName(), me.getAuthStatus(), me.getUserRole(), 1);
					this.activity.deleteFilesAndFinish();
					break;
				case 4:
					CommentActions.startMeCommentListWithPager(this.activity, me.getUserId(), 
							me.getNickName(), me.getAuthStatus(), me.getUserRole(), 1);
					this.activity.deleteFilesAndFinish();
					break;
			}
		}
	}

}
