package com.meltalin.fame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.function.BooleanSupplier;

/** What the account and settings tests do between taps: wait for a reply, take the started screen. */
public final class Steps {

    private Steps() {
    }

    /** StubServerRule.await that fails the test when done does not come. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", StubServerRule.await(done));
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
