/*
 * Closes the video detail screen when the clicked view fires, by finishing the activity it was
 * given.
 */
package com.meltalin.fame.activity.chat;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ChatVideoDetailActivity activity;
    FinishClickListener(ChatVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
