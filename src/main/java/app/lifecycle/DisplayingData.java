package app.lifecycle;

import functions.DismissCallback;
import internal.Intrinsics;

/**
 * Value wrapper whose equality and hash follow the task; hashCode needs a non-null task.
 */
public final class DisplayingData implements RefreshMapContinuation {
    public final DismissCallback task;

    public DisplayingData(DismissCallback dismissCallback) {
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
