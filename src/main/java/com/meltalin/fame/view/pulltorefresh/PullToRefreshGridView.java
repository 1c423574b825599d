package com.meltalin.fame.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView (taking this view's XML attributes, e.g. its columns) with pull to refresh.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context, attrs);
        // The id stays with this view, so findViewById finds this one.
        gridView.setId(android.R.id.list);
        return gridView;
    }
}
