/*
 * Priority that carries a caller-supplied value and is compared by value. The constructor does no
 * range check; registerAppStartListener rejects values outside 0 to 1. Equality uses
 * Double.compare, so two NaN values are equal while 0.0 and -0.0 are not, matching
 * Double.hashCode.
 */
package app.lifecycle;

public final class CallIfNoMoreImportantPriority implements Priority {
    public final double priority;

    public CallIfNoMoreImportantPriority(double d) {
        this.priority = d;
    }

    @Override // app.lifecycle.Priority
    public final double getPriority() {
        return this.priority;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallIfNoMoreImportantPriority)) {
            return false;
        }
        return Double.compare(this.priority, ((CallIfNoMoreImportantPriority) obj).priority) == 0;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Double valueOf = Double.valueOf(this.priority);
        return valueOf.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "CallIfNoMoreImportantActions(priority=" + this.priority + ")";
    }
}
