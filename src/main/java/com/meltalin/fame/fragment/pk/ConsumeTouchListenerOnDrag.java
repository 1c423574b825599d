/*
 * Returns true for every touch, so the drag layout ignores drags during the four-second pause that
 * PkDragListener starts after a dismissal.
 */
package com.meltalin.fame.fragment.pk;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListenerOnDrag implements View.OnTouchListener {

    final PkDragListener listener;

    ConsumeTouchListenerOnDrag(PkDragListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
