/*
 * Fixed Priority of 0.9, inside the 0-to-1 range that registerAppStartListener accepts. Every
 * instance holds the same value and equality compares only that value, so all instances are equal
 * and share one hash code.
 */
package app.lifecycle;

public final class CallAfterMoreImportantPriority implements Priority {
    final double priority = 0.9;

    public CallAfterMoreImportantPriority() {
    }

    @Override // app.lifecycle.Priority
    public final double getPriority() {
        return this.priority;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof CallAfterMoreImportantPriority) && Double.compare(this.priority, ((CallAfterMoreImportantPriority) obj).priority) == 0);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Double valueOf = Double.valueOf(this.priority);
        return valueOf.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "CallAfterMoreImportantActions(priority=" + this.priority + ")";
    }
}
