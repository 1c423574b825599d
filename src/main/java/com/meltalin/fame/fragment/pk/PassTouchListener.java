/*
 * Returns false for every touch, so the drag layout's own touch handling runs again. It replaces
 * ConsumeTouchListenerOnDrag when touches are re-enabled.
 */
package com.meltalin.fame.fragment.pk;

import android.view.MotionEvent;
import android.view.View;

class PassTouchListener implements View.OnTouchListener {

    final EnableTouchRunnable listener;

    PassTouchListener(EnableTouchRunnable listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
