/*
 * Value type reporting that a banner view sits inside a parent container. It is always attached
 * and never expired, and two instances are equal exactly when their containers are equal.
 */
package app.banner;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class AttachedState implements VisibilityState {
    public final ViewGroup container;

    public AttachedState(ViewGroup container) {
        this.container = container;
    }

    @Override
    public final boolean isAttached() {
        return true;
    }

    @Override
    public final boolean isExpired() {
        return false;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AttachedState)) {
            return false;
        }
        AttachedState that = (AttachedState) other;
        // Equality delegates to the container's own equals, and hashCode reads the same single
        // field so the two stay consistent.
        return Intrinsics.areEqual(container, that.container);
    }

    public final int hashCode() {
        return container.hashCode();
    }

    public final String toString() {
        return "Attached(container=" + container + ")";
    }
}
