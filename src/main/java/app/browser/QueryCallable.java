/*
 * Packages one store query as a Callable. call() initializes the host's engine, fetches its
 * SessionStore and passes it to Checks.requireInitialized, then runs a lookup with the stored
 * name, key and value. Modes 0 and 1 query conditional properties; mode 2 and every other mode
 * query user properties.
 */
package app.browser;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {

    public final String name;
    public final String value;
    public final String key;
    public final ServiceHost host;
    // Selects which store query this instance runs.
    public final int mode;

    /**
     * The constructor takes key before value, and the fields reach both store queries in the order
     * name, key, value.
     */
    public QueryCallable(ServiceHost host, String name, String key, String value, int mode) {
        this.mode = mode;
        this.host = host;
        this.name = name;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                // Initialization runs first so the store field read next reflects the engine after
                // setup. Each branch repeats the same three steps before its query.
                this.host.engine.ensureInitialized();
                SessionStore store = this.host.engine.store;
                Checks.requireInitialized(store);
                return store.queryConditionalProperties(this.name, this.key, this.value);
            }
            case 1: {
                this.host.engine.ensureInitialized();
                SessionStore store = this.host.engine.store;
                Checks.requireInitialized(store);
                return store.queryConditionalProperties(this.name, this.key, this.value);
            }
            case 2: {
                this.host.engine.ensureInitialized();
                SessionStore store = this.host.engine.store;
                Checks.requireInitialized(store);
                return store.queryUserProperties(this.name, this.key, this.value);
            }
            default: {
                this.host.engine.ensureInitialized();
                SessionStore store = this.host.engine.store;
                Checks.requireInitialized(store);
                return store.queryUserProperties(this.name, this.key, this.value);
            }
        }
    }
}
