/*
 * Static helpers that StartedApp and StartedApplication call when an application is created.
 * newProcess puts the app's singletons, lazies, AppInitializer, Firebase instances and the process
 * lifecycle back to a fresh state; useLocalHosts points Hosts.SETTING at one LocalServer;
 * runStartupProvider sets up InitializationProvider. The callers run newProcess before the
 * provider, so the provider starts from a cleared AppInitializer.
 */
package testsupport;

import android.app.Application;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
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
        // Robolectric keeps statics for the whole run, so each static the app fills during a test
        // is nulled or reset here before the next application starts.
        AppLifecycleTracker.instance = null;
        analytics.Analytics.tracker = null;
        analytics.Analytics.initialized = false;
        app.text.MultiOpHandler.instance = null;
        purchase.premium.PremiumStatusManager.instance = null;
        app.appset.MultiHolder.instance = null;
        app.remotemessage.RemoteMessagingController.instance = null;
        locationreader.LocationReader.instance = null;
        app.ads.controller.AdController.adConfig = null;
        app.ads.controller.AdController.adLoader = null;
        app.ads.controller.AdController.shownAdRef = null;
        app.ads.controller.AdController.INSTANCE.setLastAdTime(kotlin.time.Instant.Companion.fromEpochMilliseconds(0));
        app.ads.controller.AdController.INSTANCE.getInitStarted().set(false);
        app.ads.controller.AdController.initDone.set(false);
        location.AppState.instance = null;
        // Rewinds the lazies ServiceFactory builds, which would otherwise keep objects from the
        // test that first used them.
        ProcessLazies.INSTANCE.reset();
        // With sInstance null, AppInitializer.getInstance makes a new instance, so the startup
        // initializers run again when the provider is set up.
        clear(AppInitializer.class, "sInstance");
        // The process lifecycle starts again with no activity started.
        ProcessLifecycleOwner process = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        set(process, "startedCounter", 0);
        set(process, "resumedCounter", 0);
        set(process, "pauseSent", true);
        set(process, "stopSent", true);
        set(process, "registry", new LifecycleRegistry(process));
        // These are nulled by the same helper, so a renamed field fails the run with an
        // AssertionError instead of passing silently.
        clear(com.google.firebase.remoteconfig.FirebaseRemoteConfig.class, "instance");
        clear(com.google.firebase.crashlytics.FirebaseCrashlytics.class, "instance");
        // The store's account starts without purchases and with no billing client connected.
        com.android.billingclient.api.PlayStore.reset();
    }

    /**
     * Finds the field on the object's own class only, since getDeclaredField does not search
     * superclasses, then makes it accessible and writes it; any reflection failure becomes an
     * AssertionError.
     */
    private static void set(Object target, String field, Object value) {
        try {
            java.lang.reflect.Field f = target.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Writes null into a static field; for statics the target passed to set is null.
     */
    private static void clear(Class<?> type, String staticField) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(staticField);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Kept across tests, so one server serves the whole run.
     */
    public static localserver.LocalServer hosts;

    /** Points the app's web hosts at one local server (started once for the whole run), unless a test set its own. */
    public static void useLocalHosts() {
        // Once the first call sets the property it stays set, so later calls return here and the
        // server starts only once; if a test set the property beforehand, no server is started at
        // all.
        if (System.getProperty(app.net.Hosts.SETTING) != null) {
            return;
        }
        try {
            if (hosts == null) {
                hosts = localserver.LocalServer.start(0);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        System.setProperty(app.net.Hosts.SETTING, hosts.baseUrl());
    }

    /** Runs the manifest's startup provider, as the platform does before Application.onCreate. */
    public static void runStartupProvider(Application application) {
        // The authority is the package name plus .androidx-startup, the one androidx.startup's
        // provider uses in the merged manifest.
        Robolectric.setupContentProvider(InitializationProvider.class, application.getPackageName() + ".androidx-startup");
    }
}
