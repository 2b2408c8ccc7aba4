/*
 * Shadow of App whose onCreate, on the first call for each shadow, runs newProcess, then
 * useLocalHosts, then the startup provider, and on every call runs App's real onCreate.
 */
package testsupport;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.melralor.terrain.radar.App;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Starts the manifest's App as the platform starts a process (each test is a new process): the singletons
 * start empty, the web hosts point at a local server and the manifest's startup provider runs before
 * App.onCreate. Named in robolectric.properties.
 */
@Implements(App.class)
public class StartedApp extends ShadowApplication {

    @RealObject
    private App app;

    private boolean started;

    @Implementation
    protected void onCreate() {
        if (!started) {
            started = true;
            PlatformStart.newProcess();
            PlatformStart.useLocalHosts();
            PlatformStart.runStartupProvider(app);
        }
        // The @Direct reflector calls App's own onCreate and bypasses this shadow, whereas calling
        // app.onCreate() would come back here.
        reflector(AppReflector.class, app).onCreate();
    }

    @ForType(App.class)
    interface AppReflector {
        @Direct
        void onCreate();
    }
}
