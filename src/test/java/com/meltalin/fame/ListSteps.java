package com.meltalin.fame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.meltalin.fame.view.pulltorefresh.PullToRefreshBase;

import java.time.Duration;

/** What a user does to the app's pull-to-refresh lists. */
public class ListSteps {

    /**
     * Drags a pull-to-refresh list down from its top (down) or, scrolled to its end, up from its
     * bottom, far enough, and lets go.
     */
    public static void pull(PullToRefreshBase<?> view, boolean down) {
        if (!down) {
            AbsListView list = view.findViewById(android.R.id.list);
            list.setSelection(list.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, step = down ? 40 : -40;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
    }
}
