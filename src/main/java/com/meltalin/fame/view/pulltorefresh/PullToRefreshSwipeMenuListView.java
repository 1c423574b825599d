/*
 * Swaps the list under PullToRefreshListView for a SwipeMenuListView, so the parent's own
 * refreshing header and refresh handling wrap a list whose rows open swipe menus.
 */
package com.meltalin.fame.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.meltalin.fame.view.SwipeMenuListView.SwipeMenuListView;

/**
 * PullToRefreshListView over a SwipeMenuListView, whose rows swipe open a menu.
 */
public class PullToRefreshSwipeMenuListView extends PullToRefreshListView {

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    ListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView listView = new SwipeMenuListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    /**
     * The return type is narrowed, and the cast relies on createRefreshableView above returning a
     * SwipeMenuListView.
     */
    @Override
    public SwipeMenuListView getRealListView() {
        return (SwipeMenuListView) refreshableView;
    }
}
