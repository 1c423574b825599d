/*
 * Click handler for a user's show image. It opens the tutor profile or the ordinary profile
 * through openUserProfile, chosen by the show's role.
 */
package com.meltalin.fame.api;

import android.content.Context;
import android.view.View;

import com.meltalin.fame.data.UserShowJds;

final class ShowClickListener implements View.OnClickListener {
	final Context context;
	final UserShowJds show;
	ShowClickListener(Context context, UserShowJds show) {
		this.context = context;
		this.show = show;
	}
	@Override
	public void onClick(View v) {
		UserApi.openUserProfile(context, show.id, show.role);
	}
	
}
