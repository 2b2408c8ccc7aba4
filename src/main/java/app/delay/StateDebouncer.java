/*
 * Tracks a count of active work in activeCount. On the transitions that adjustCount detects, it
 * launches a DelayedUpdate carrying the new on or off flag on the given scope, after cancelling
 * any earlier one still active, so a quick on then off replaces the pending job.
 */
package app.delay;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class StateDebouncer {
    public int activeCount;
    public final long delayMillis;
    public final MutableStateFlow flow;
    public Job job;
    public final CoroutineScope scope;

    public StateDebouncer(CoroutineScope scope, long j, MutableStateFlow stateFlow) {
        this.scope = scope;
        this.delayMillis = j;
        this.flow = stateFlow;
    }

    public final void restartJob(final boolean z) {
        Job launchedJob = this.job;
        if (launchedJob != null && launchedJob.isActive()) {
            Job launchedJob2 = this.job;
            if (launchedJob2 != null) {
                launchedJob2.cancel(null);
            }
        }
        DelayedUpdate delayedUpdate = new DelayedUpdate(this, z, null);
        this.job = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, delayedUpdate);
    }

    // restarts the job only when the count moves between 0 and 1
    public final void adjustCount(boolean z) {
        int previous = this.activeCount;
        // Example with two overlapping tasks: 0 to 1 restarts with true, 1 to 2 and 2 to 1 do
        // nothing, and 1 to 0 restarts with false. Extra false calls push the count below zero,
        // where neither rule fires.
        int current = (z ? 1 : -1) + previous;
        this.activeCount = current;
        if (previous == 0 && current == 1) {
            restartJob(true);
            return;
        }
        if (previous == 1 && current == 0) {
            restartJob(false);
        }
    }
}
