package com.meltalin.fame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.meltalin.fame.view.pulltorefresh.PullToRefreshBase;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What a user does to the app's lists, and waiting for the stub server's answers. */
public class ListSteps {

    /** Runs the main looper until done (the server's answers arrive there), for at most 5 s. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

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
