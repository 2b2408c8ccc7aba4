/*
 * Returns the existing shared lifecycle tracker instead of creating a new one.
 */
package runtime;

import app.lifecycle.AppLifecycleTracker;

/** Provides the app's lifecycle tracker, the one the startup initializer created. */
public final class RuntimeFactory {

    private RuntimeFactory() {
    }

    public static AppLifecycleTracker create() {
        return AppLifecycleTracker.instance;
    }
}
