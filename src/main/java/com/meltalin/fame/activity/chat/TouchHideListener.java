/*
 * Hides the private chat screen's keyboard when a finger lifts off the view.
 */
package com.meltalin.fame.activity.chat;

import android.view.MotionEvent;
import android.view.View;

class TouchHideListener implements View.OnTouchListener {
    final ChatPrivateDetailActivity activity;

    TouchHideListener(ChatPrivateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            break;
        case MotionEvent.ACTION_UP:
            this.activity.hideKeyboard();
            break;
        }
        // Returning false leaves every touch unconsumed, so the view's own click and scroll
        // handling still receives it.
        return false;
    }
}
