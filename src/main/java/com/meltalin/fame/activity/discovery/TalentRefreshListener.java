package com.meltalin.fame.activity.discovery;

import android.widget.GridView;

import com.meltalin.fame.view.pulltorefresh.PullToRefreshBase;

class TalentRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<GridView> {

	final FindTalentActivity activity;

	TalentRefreshListener(FindTalentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Restarting at page 1 makes the callback clear the list before adding results.
		activity.page = 1;
		activity.loadPage(activity.page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The page advances before the request is sent, and the callback adds the result to the
		// list.
		activity.page += 1 ; 
		activity.loadPage(activity.page);
	}
}
