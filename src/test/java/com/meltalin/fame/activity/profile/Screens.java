package com.meltalin.fame.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.api.UserApi;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** What the profile tests share: waiting for the stub server, the screens a tap starts, a finger's drag. */
final class Screens {

    private Screens() {
    }

    /** Waits for the condition as the rule does, and fails when it never holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", StubServerRule.await(done));
    }

    /** The intent of the screen that the activity starts next. */
    static Intent started(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The screen that the activity starts next, started as Android would start it. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A user's profile as UserApi.openUserProfile starts it (a tutor's for role 3). */
    static <T extends Activity> T profile(long userId, int role, Class<T> type) throws InterruptedException {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UserApi.openUserProfile(home, userId, role);
        return next(home, type);
    }

    /** A finger's drag down (dy > 0) or up from the middle of the view, then let go. */
    static void drag(View view, int dy) {
        swipe(view, view.getWidth() / 2f, view.getHeight() / 2f, 0, dy);
    }

    /** A finger put down on the view at (x, y), moved by (dx, dy) in steps, then lifted. */
    static void swipe(View view, float x, float y, float dx, float dy) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE,
                    x + dx * step / 10, y + dy * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
