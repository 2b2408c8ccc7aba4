/*
 * Clears the process state in the constructor, before the application is attached, and runs the
 * startup provider before Application.onCreate.
 */
package testsupport;

import android.app.Application;

/** A plain Application started as the platform starts one: new process, startup provider first. */
public class StartedApplication extends Application {

    public StartedApplication() {
        PlatformStart.newProcess();
    }

    @Override
    public void onCreate() {
        PlatformStart.runStartupProvider(this);
        super.onCreate();
    }
}
