/*
 * Swallows every touch by returning true, so the view it is set on skips its own touch handling
 * while this listener is installed.
 */
package com.meltalin.fame.fragment.pk;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

    final PkJudgeFragment fragment;

    ConsumeTouchListener(PkJudgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
