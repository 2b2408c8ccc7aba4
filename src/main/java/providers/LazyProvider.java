/*
 * Caches the delegate's first result using double-checked locking, so every later get returns that
 * same object.
 */
package providers;

import javax.inject.Provider;

/** A provider that creates its object once and then gives the same one (Dagger's DoubleCheck). */
public final class LazyProvider implements Provider {
    /**
     * A private sentinel, so a delegate that returns null is still cached rather than called
     * again.
     */
    private static final Object UNINITIALIZED = new Object();
    private Provider provider;
    /**
     * Volatile, so a thread that sees the stored object also sees it fully built on the unlocked
     * fast path.
     */
    private volatile Object instance = UNINITIALIZED;

    public LazyProvider(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    instance = result;
                    // Releasing the delegate after its single call lets it be collected; it is
                    // never read again.
                    provider = null;
                }
            }
        }
        return result;
    }
}
