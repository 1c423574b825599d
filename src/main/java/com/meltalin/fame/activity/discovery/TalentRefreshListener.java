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
		// The next page is asked for; the callback adds the result to the list and, once it has
		// come, makes it the current page.
		activity.loadPage(activity.page + 1);
	}
}
