/*
 * Collapses a CustomProfileLayout on an upward swipe unless the layout is in full screen. The down
 * event stores its y in layout.scaleFactor, and the up event collapses the layout when the finger
 * finished more than 100 pixels higher.
 */
package com.meltalin.fame.view;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

class ProfileTouchListener implements View.OnTouchListener {
    final CustomProfileLayout layout;

    ProfileTouchListener(CustomProfileLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (layout.fullScreen) {
            // In full screen, touches are not consumed and reach the view's own handling.
            return false;
        }

        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                layout.scaleFactor = event.getY();

                break;
            case MotionEvent.ACTION_UP:
                // For example, down at 600 and up at 450 gives 150, which is above 100, so the
                // layout collapses.
                if (layout.scaleFactor - event.getY() > 100) {
                    layout.collapse();
                }

                break;
        }

        // Consumes every event outside full screen, so the view's own onTouchEvent does not run.
        return true;
    }
}
