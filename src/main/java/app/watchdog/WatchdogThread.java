/*
 * Waits on a latch in its own thread and, unless it is counted down within timeoutMillis, calls
 * onTimeout on a still-reachable callback and sets timedOut. An interrupt during the wait is
 * handled like a timeout.
 */
package app.watchdog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class WatchdogThread extends Thread {
    public final CountDownLatch latch;
    public final long timeoutMillis;
    public boolean timedOut;
    /**
     * Weak so the watchdog never keeps the callback alive; once it is collected, no timeout call
     * is made.
     */
    public final WeakReference targetRef;

    public WatchdogThread(TimeoutCallback timeoutCallback, long j) {
        this.targetRef = new WeakReference<>(timeoutCallback);
        this.timeoutMillis = j;
        this.latch = new CountDownLatch(1);
        this.timedOut = false;
        // Fields are assigned before start, so run sees them set.
        start();
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        Reference reference = this.targetRef;
        try {
            // await returns true when the count reached zero in time, so the thread ends without a
            // callback.
            if (this.latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS)) {
                return;
            }
            TimeoutCallback timeoutCallback = (TimeoutCallback) reference.get();
            if (timeoutCallback != null) {
                timeoutCallback.onTimeout();
                this.timedOut = true;
            }
        } catch (InterruptedException unused) {
            TimeoutCallback timeoutCallback2 = (TimeoutCallback) reference.get();
            if (timeoutCallback2 != null) {
                timeoutCallback2.onTimeout();
                this.timedOut = true;
            }
        }
    }
}
