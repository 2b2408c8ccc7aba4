/*
 * Same shape as DisplayingData but wraps a one-argument task; equals and hashCode both delegate to
 * the task.
 */
package app.lifecycle;

import kotlin.jvm.functions.Function1;

public final class DisplayingDataWithPendingResult implements RefreshMapContinuation {
    public final Function1 task;

    public DisplayingDataWithPendingResult(Function1 p) {
        this.task = p;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof DisplayingDataWithPendingResult) && this.task.equals(((DisplayingDataWithPendingResult) other).task);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.task.hashCode();
    }

    @Override
    public final String toString() {
        return "DisplayingDataWithPendingResult(task=" + this.task + ")";
    }
}
