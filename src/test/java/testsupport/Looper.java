/*
 * Polls the condition on the calling thread, running the main looper's due tasks and sleeping 10
 * ms between checks. It fails with AssertionError after 30 seconds of wall time or when
 * interrupted.
 */
package testsupport;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper until a condition holds (work that hops to background threads and back). */
public final class Looper {

    private Looper() {
    }

    public static void idleUntil(BooleanSupplier condition) {
        // The deadline uses real time rather than the looper's clock, because the awaited work
        // runs on other threads.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
