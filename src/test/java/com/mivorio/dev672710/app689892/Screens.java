/*
 * Static helpers for the screen tests; none keeps state, and idleUntil is the only one that
 * blocks.
 */
package com.mivorio.dev672710.app689892;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.bumptech.glide.Glide;

import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/** What the tests of both screens share: waiting for the app's background work, and the action bar's menu. */
final class Screens {
    private Screens() {}

    /** Runs the main looper until the condition holds, while decodes finish on their own threads. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of about 10 ms, so a condition gets roughly five seconds; the sleep
        // lets the background threads progress between idles.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the last round, so a condition met on the final idle still
        // passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Glide's singleton would outlive the test's application. */
    static void resetGlide() {
        // Called by name through reflection, so a renamed method would fail here at run time.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
    }

    /** The item of the action bar's menu, as AppCompat shows it. */
    static MenuItem actionBarItem(MivorioActivity activity, int id) {
        // AppCompat's own action_bar id finds the Toolbar it uses as the action bar; a screen with
        // its own toolbar would need another lookup.
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(id);
    }
}
