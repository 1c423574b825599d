/*
 * Hides the private chat screen's keyboard when the message list starts a fling.
 */
package com.meltalin.fame.activity.chat;

import android.widget.AbsListView;

class ScrollHideListener implements AbsListView.OnScrollListener {
    final ChatPrivateDetailActivity activity;

    ScrollHideListener(ChatPrivateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch(scrollState) {
        // The idle and finger-drag states do nothing, so slow touch scrolling keeps the keyboard
        // open; only a fling closes it.
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            this.activity.hideKeyboard();
            break;
        }
    }

    /**
     * Scroll positions are not used.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
