package com.meltalin.fame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/** What the account and settings tests do between taps: wait for replies, take the started screen. */
public final class Steps {

    private Steps() {
    }

    /** Runs the main looper until done (a reply arrived, a screen closed), for at most five seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The intent of the last screen of that type that from started. */
    public static Intent started(Activity from, Class<?> type) {
        Intent found = null;
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                found = next;
            }
        }
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " started");
        }
        return found;
    }
}
