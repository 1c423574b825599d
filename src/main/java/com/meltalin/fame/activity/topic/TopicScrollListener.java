/*
 * Keeps TopicContentActivity's tab bar pinned while the list scrolls. On each scroll it gets an
 * offset from TopicContentActivity.access$2700. At or past stickyBottom it moves tabGroup out of
 * the scrolling layout into the fixed sticky layout, and moves it back when the offset drops below
 * that.
 */
package com.meltalin.fame.activity.topic;

import android.widget.AbsListView;

class TopicScrollListener implements AbsListView.OnScrollListener {

    final TopicContentActivity activity;

    TopicScrollListener(TopicContentActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the scroll position matters, so changes of scroll state are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        int scrollY = TopicContentActivity.access$2700(activity, view);
        if (scrollY >= activity.stickyBottom) {
            // The parent check stops the move from repeating on every scroll event. It also avoids
            // adding a view that already has a parent, which Android rejects.
            if (activity.tabGroup.getParent() != activity.stickyLayout) {
                activity.scrollLayout.removeView(activity.tabGroup);
                activity.stickyLayout.addView(activity.tabGroup);
            }
        } else {
            if (activity.tabGroup.getParent() != activity.scrollLayout) {
                activity.stickyLayout.removeView(activity.tabGroup);
                activity.scrollLayout.addView(activity.tabGroup);
            }
        }
    }

}
