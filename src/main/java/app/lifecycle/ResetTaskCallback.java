/*
 * Function1 whose behaviour is selected by kind. Kind 0 is the completion handler that
 * LowMemoryMonitor attaches to its job; any other kind renders one element for a collection's text
 * form.
 */
package app.lifecycle;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.jvm.functions.Function1;

public final class ResetTaskCallback implements Function1 {
    public final int kind;
    public final Object owner;

    public ResetTaskCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // functions.PremiumHandler
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The monitor's job has completed, so a new one may be started
                ((LowMemoryMonitor) this.owner).cleanupJob = null;
                return Unit.INSTANCE;
            default:
                // Prints "(this Collection)" for the collection itself, so a collection that
                // contains itself does not recurse forever.
                if (obj == ((AbstractCollection) this.owner)) {
                    return "(this Collection)";
                }
                return String.valueOf(obj);
        }
    }
}
