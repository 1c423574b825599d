/*
 * Hides the soft keyboard of the private chat screen whenever any list item is tapped, whatever
 * position or id was hit.
 */
package com.meltalin.fame.activity.chat;

import android.view.View;
import android.widget.AdapterView;

class ItemClickHideListener implements AdapterView.OnItemClickListener {
    final ChatPrivateDetailActivity activity;
    ItemClickHideListener(ChatPrivateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        this.activity.hideKeyboard();
    }
}
