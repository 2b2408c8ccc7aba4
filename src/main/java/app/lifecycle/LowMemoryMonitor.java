package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.f_2;
import androidx.lifecycle.w0_2;

import java.util.Set;

import app.analytics.TaskCoroutine;
import xg.CoroutineLauncher;
import coroutines.Job;
import dialogs.AdsDialogs;
import internal.Intrinsics;
import kotlin.time.Duration;
import kotlin.time.DurationUnit;
import kotlin.time.Instant;

/**
 * Notifies listeners when free heap falls below 20%; at most one background job runs at a time.
 */
public final class LowMemoryMonitor implements f_2 {
    public Job cleanupJob;
    public Instant lastLowMemoryTime;
    public final LifecycleOwner lifecycleOwner;
    public final Set<LowMemoryListener> listeners;

    public LowMemoryMonitor(LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        this.lifecycleOwner = lifecycleOwner;
        this.listeners = AdsDialogs.newSet();
        lifecycleOwner.getLifecycle().a(this);
    }

    public final void scheduleCleanup() {
        // Nothing starts while a job is still set or nobody listens; listeners added later wait
        // for the next v call.
        if (this.cleanupJob == null && !this.listeners.isEmpty()) {
            Job job = CoroutineLauncher.launch(w0_2.e(this.lifecycleOwner), null, new TaskCoroutine(this, null, 15), 3);
            // Completion clears cleanupJob so the next v call can start a new job.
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
        long usedMemory = totalMemory - freeMemory;
        // Below 20% free memory, listeners are notified at most once every 10 seconds
        if (((double) (maxMemory - usedMemory)) / ((double) maxMemory) < 0.2d) {
            Instant lastTime = this.lastLowMemoryTime;
            if (lastTime != null) {
                long elapsed = lastTime.b(kotlin.time.f_2.a.i());
                if (Duration.c(Duration.i(elapsed) ? Duration.n(elapsed) : elapsed, kotlin.time.g_2.q(10, DurationUnit.SECONDS)) <= 0) {
                    return;
                }
            }
            // The timestamp is set before notifying, so a listener that checks memory again
            // returns early.
            this.lastLowMemoryTime = kotlin.time.f_2.a.i();
            for (LowMemoryListener lowMemoryListener : this.listeners) {
                lowMemoryListener.onLowMemory();
            }
        }
    }

    @Override // androidx.lifecycle.f_2
    public final void b(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.f_2
    public final void c(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.f_2
    public final void j(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.f_2
    public final void s(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.f_2
    public final void u(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.f_2
    public final void v(LifecycleOwner owner) {
        scheduleCleanup();
    }
}
