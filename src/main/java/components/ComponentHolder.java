/*
 * Builds the component lazily, at most once, from the supplier, and shares it across threads.
 */
package components;

import dagger.hilt.android.internal.managers.ComponentSupplier;

/** The app's component manager (Hilt's ApplicationComponentManager): builds the singleton component once, on first use. */
public final class ComponentHolder {
    private final ComponentSupplier supplier;
    private final Object lock = new Object();
    private volatile Object component;

    public ComponentHolder(ComponentSupplier supplier) {
        this.supplier = supplier;
    }

    public Object get() {
        // Double-checked locking: the volatile field makes a built component visible to every
        // thread, and the second check under the lock stops two racing callers from both calling
        // supplier.get.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = supplier.get();
                }
            }
        }
        return component;
    }
}
