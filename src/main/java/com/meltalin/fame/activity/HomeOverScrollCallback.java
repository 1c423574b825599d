/*
 * Connects the home over-scroll view to HomeActivity: pulling shows the refresh hint text, and a
 * triggered refresh reloads home data and hides the hint again.
 */
package com.meltalin.fame.activity;

import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.view.OverScrollView;

class HomeOverScrollCallback implements OverScrollView.OverScrollListener {

    final HomeActivity activity;

    HomeOverScrollCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadHomeData();
        activity.findView(R.id.home_refresh_text).setVisibility(View.GONE);
    }

    /**
     * Nothing happens when the refresh ends; the hint was already hidden in onRefresh.
     */
    @Override
    public void onRefreshEnd() {
    }

    @Override
    public void onPullProgress() {
        activity.findView(R.id.home_refresh_text).setVisibility(View.VISIBLE);
    }
}
