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

    /** Empties the singletons a new process starts without. */
    public static void newProcess() {
        AppLifecycleTracker.instance = null;
        analytics.Analytics.tracker = null;
        analytics.Analytics.initialized = false;
    }

    /** Runs the manifest's startup provider, as the platform does before Application.onCreate. */
    public static void runStartupProvider(Application application) {
        Robolectric.setupContentProvider(InitializationProvider.class, application.getPackageName() + ".androidx-startup");
    }
}
