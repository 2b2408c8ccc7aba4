package testsupport;

import android.app.Application;

import androidx.startup.InitializationProvider;

import app.lifecycle.AppLifecycleTracker;

import org.robolectric.Robolectric;

/**
 * Plays the platform's part at process start that Robolectric leaves out: each test is a new process
 * (the process-wide singletons start empty), and the manifest's androidx.startup provider runs before
 * Application.onCreate.
 */
public final class PlatformStart {

    private PlatformStart() {
    }

    /** Empties the singletons a new process starts without (androidx.startup's initializer among them). */
    public static void newProcess() {
        AppLifecycleTracker.instance = null;
        analytics.Analytics.tracker = null;
        analytics.Analytics.initialized = false;
        try {
            java.lang.reflect.Field initializer = androidx.startup.AppInitializer.class.getDeclaredField("sInstance");
            initializer.setAccessible(true);
            initializer.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the manifest's startup provider, as the platform does before Application.onCreate. */
    public static void runStartupProvider(Application application) {
        Robolectric.setupContentProvider(InitializationProvider.class, application.getPackageName() + ".androidx-startup");
    }
}
