/*
 * Watches heap headroom and notifies registered LowMemoryListeners when free memory is scarce. The
 * monitor observes the given lifecycle, and each onStart calls scheduleCleanup. scheduleCleanup
 * launches one coroutine in the owner's lifecycleScope, but only when listeners exist and no job
 * is running. ResetTaskCallback clears cleanupJob on completion so that a later start may launch
 * again. checkMemory is the notification path: it records lastLowMemoryTime before calling
 * listeners and throttles repeated notices.
 */
package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;

import java.util.Set;

import app.analytics.TaskCoroutine;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;
import dialogs.AdsDialogs;
import kotlin.jvm.internal.Intrinsics;
import kotlin.time.Duration;
import kotlin.time.DurationUnit;
import kotlin.time.Instant;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class LowMemoryMonitor implements DefaultLifecycleObserver {
    /**
     * Non-null while a launched job is running; it is the guard that allows only one launch at a
     * time.
     */
    public Job cleanupJob;
    /**
     * Null until the first low-memory notice; set to the current time just before listeners run.
     */
    public Instant lastLowMemoryTime;
    public final LifecycleOwner lifecycleOwner;
    public final Set<LowMemoryListener> listeners;

    public LowMemoryMonitor(LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        this.lifecycleOwner = lifecycleOwner;
        this.listeners = AdsDialogs.newSet();
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    public final void scheduleCleanup() {
        // With no listeners, or with a job already running, nothing is launched, so repeated
        // onStart calls do not stack jobs.
        if (this.cleanupJob == null && !this.listeners.isEmpty()) {
            Job job = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new TaskCoroutine(15, this, 0).invokeSuspend(null, (Continuation) continuation));
            job.invokeOnCompletion(new ResetTaskCallback(0, this));
            this.cleanupJob = job;
        }
    }

    public final void checkMemory() {
        Runtime runtime = Runtime.getRuntime();
        Intrinsics.checkNotNullExpressionValue(runtime, "getRuntime(...)");
        long totalMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        long maxMemory = runtime.maxMemory();
        // Example: max 512 MB, total 480 MB and free 40 MB give used 440 MB and 72 MB of headroom;
        // 72/512 is about 0.14, below 0.2.
        long usedMemory = totalMemory - freeMemory;
        // Below 20% free memory, listeners are notified at most once every 10 seconds
        if (((double) (maxMemory - usedMemory)) / ((double) maxMemory) < 0.2d) {
            Instant lastTime = this.lastLowMemoryTime;
            if (lastTime != null) {
                long elapsed = kotlin.time.Clock.System.INSTANCE.now().toEpochMilliseconds() - lastTime.toEpochMilliseconds();
                // Math.abs also suppresses a notice when the clock has moved back by up to 10
                // seconds; a gap of exactly 10000 ms still counts as too soon.
                if (Math.abs(elapsed) <= 10_000L) {
                    return;
                }
            }
            // The time is set before listeners run, so a listener that calls checkMemory again
            // returns early instead of notifying twice.
            this.lastLowMemoryTime = kotlin.time.Clock.System.INSTANCE.now();
            for (LowMemoryListener lowMemoryListener : this.listeners) {
                lowMemoryListener.onLowMemory();
            }
        }
    }

    @Override // androidx.lifecycle.f_2
    public final void onResume(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.f_2
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.f_2
    public final void onPause(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.f_2
    public final void onStop(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.f_2
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.f_2
    public final void onStart(LifecycleOwner owner) {
        scheduleCleanup();
    }
}
