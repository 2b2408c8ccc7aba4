/*
 * Callback that AppLifecycleTracker calls with each AppCompatActivity as it is created.
 */
package app.lifecycle;

import androidx.appcompat.app.AppCompatActivity;

public interface ActivityReadyListener {
    void onActivityReady(AppCompatActivity activityHost);
}
