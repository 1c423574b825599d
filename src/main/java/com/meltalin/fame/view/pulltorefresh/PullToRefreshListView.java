package com.meltalin.fame.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A ListView with pull to refresh. The list always has one header of its own, first: the
 * refreshing row, shown while a pull-down refresh runs so that the list can scroll meanwhile.
 * Item positions therefore count from 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private LoadingLayout listHeader;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listHeader = new LoadingLayout(context, true);
        listHeader.setVisibility(View.GONE);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(listHeader);
        refreshableView.addHeaderView(frame, null, false);
    }

    @Override
    ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The id stays with this view, so findViewById finds this one.
        listView.setId(android.R.id.list);
        return listView;
    }

    public ListView getRealListView() {
        return refreshableView;
    }

    @Override
    void onRefreshing() {
        if (!isHeaderShown()) {
            super.onRefreshing();
            return;
        }
        // The list's own refreshing row takes over from the header at the same place.
        listHeader.refreshing();
        listHeader.setVisibility(View.VISIBLE);
        scrollTo(0, 0);
        refreshableView.setSelection(0);
    }

    @Override
    void onReset() {
        listHeader.setVisibility(View.GONE);
        listHeader.reset();
    }
}
