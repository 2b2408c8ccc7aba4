/*
 * Wraps a no-argument task as a RefreshMapContinuation value. Two instances are equal when their
 * tasks are equal by the task's own equals, and the hash code is the task's hash code.
 */
package app.lifecycle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DisplayingData implements RefreshMapContinuation {
    public final Function0 task;

    public DisplayingData(Function0 dismissCallback) {
        this.task = dismissCallback;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DisplayingData)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.task, ((DisplayingData) other).task)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.task.hashCode();
    }

    @Override
    public final String toString() {
        return "DisplayingData(task=" + this.task + ")";
    }
}
