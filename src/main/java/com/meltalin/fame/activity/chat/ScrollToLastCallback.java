/*
 * Keeps the chat list on its newest row by selecting the last position each time the adapter
 * reports a change.
 */
package com.meltalin.fame.activity.chat;

import android.widget.ListView;

class ScrollToLastCallback implements ChatAdapter.ChangeListener {
    final ChatPrivateDetailActivity activity;

    ScrollToLastCallback(ChatPrivateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        ListView listView = this.activity.listView.getRealListView();
        listView.setSelection(listView.getCount() - 1);
    }
}
