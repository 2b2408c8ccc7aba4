/*
 * Callback registered with a Priority through AppLifecycleTracker; it takes an activity and a
 * continuation and returns an Object.
 */
package app.lifecycle;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.coroutines.Continuation;

public interface AppStartListener {
    Object onAppStart(AppCompatActivity activityHost, Continuation continuation);
}
