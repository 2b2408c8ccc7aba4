/*
 * Defers one engine operation on a stored bundle and event parameters behind the Callable
 * interface; call() prepares the host's engine and then hands both to processBundle.
 */
package app.browser;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class BundleCallable implements Callable {

    public final ServiceHost host;
    public final Bundle bundle;
    public final EventParams params;
    // Selects which variant this instance runs; both currently do the same work.
    public final int mode;

    public BundleCallable(ServiceHost host, EventParams params, Bundle bundle, int mode) {
        this.mode = mode;
        this.host = host;
        this.params = params;
        this.bundle = bundle;
    }

    /**
     * Each call asks the engine to initialize before the bundle is processed, and returns
     * processBundle's result unchanged.
     */
    @Override
    public final Object call() {
        switch (this.mode) {
            case 0:
                this.host.engine.ensureInitialized();
                return this.host.engine.processBundle(this.params, this.bundle);
            default:
                this.host.engine.ensureInitialized();
                return this.host.engine.processBundle(this.params, this.bundle);
        }
    }
}
