/*
 * Jumps the chat list to its last row when run; for an empty list the index passed to setSelection
 * is minus one.
 */
package com.meltalin.fame.activity.chat;

import android.widget.ListView;

class ScrollToBottomRunnable implements Runnable {
    final ChatPrivateDetailActivity activity;

    ScrollToBottomRunnable(ChatPrivateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ListView listView = activity.listView.getRealListView();
        listView.setSelection(listView.getCount() - 1);
    }
}
