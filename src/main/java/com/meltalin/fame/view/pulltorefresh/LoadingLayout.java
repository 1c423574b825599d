/*
 * Builds the header or footer shown by PullToRefreshBase from one layout. fromStart picks the
 * label set and the arrow's base rotation. The base view calls pullToRefresh, releaseToRefresh,
 * refreshing and reset as a pull moves through its states. Each call only swaps the label text,
 * the arrow's rotation and the visibility of the arrow and spinner.
 */
package com.meltalin.fame.view.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltalin.fame.R;

/**
 * The header (or footer) of a pull-to-refresh view: an arrow and a label while pulling, a spinner
 * while refreshing. The footer's arrow points up and its labels speak of loading more.
 */
class LoadingLayout extends FrameLayout {
    private final ImageView arrow;
    private final ProgressBar progress;
    private final TextView label;
    private final String pullLabel;
    private final String releaseLabel;
    private final String refreshingLabel;
    /**
     * 0 for the header, 180 for the footer. Release adds another 180, so the header's arrow then
     * points up and the footer's points down.
     */
    private final float arrowRotation;

    LoadingLayout(Context context, boolean fromStart) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
        arrow = (ImageView) findViewById(R.id.pull_to_refresh_image);
        progress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        label = (TextView) findViewById(R.id.pull_to_refresh_text);
        if (fromStart) {
            pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
            releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
            refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
            arrowRotation = 0;
        } else {
            pullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
            releaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
            refreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
            arrowRotation = 180;
        }
        // A new layout starts in the pulling state: arrow shown, spinner hidden.
        reset();
    }

    void reset() {
        pullToRefresh();
    }

    void pullToRefresh() {
        label.setText(pullLabel);
        arrow.setVisibility(View.VISIBLE);
        arrow.setRotation(arrowRotation);
        progress.setVisibility(View.GONE);
    }

    /**
     * Only the text and rotation change; the arrow and spinner keep the visibility that
     * pullToRefresh or reset gave them.
     */
    void releaseToRefresh() {
        label.setText(releaseLabel);
        arrow.setRotation(arrowRotation + 180);
    }

    /**
     * The arrow is hidden here and stays hidden until pullToRefresh or reset shows it again.
     */
    void refreshing() {
        label.setText(refreshingLabel);
        arrow.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }
}
