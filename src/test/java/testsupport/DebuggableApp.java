/*
 * Shadow of App that sets FLAG_DEBUGGABLE in the application info before running StartedApp's
 * onCreate. This way the fresh-process setup and App.onCreate both see a debuggable app.
 */
package testsupport;

import android.content.pm.ApplicationInfo;

import com.melralor.terrain.radar.App;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** StartedApp of a debuggable build (the manifest's android:debuggable), as a debug install starts. */
@Implements(App.class)
public class DebuggableApp extends StartedApp {

    @RealObject
    private App app;

    @Implementation
    @Override
    protected void onCreate() {
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        super.onCreate();
    }
}
