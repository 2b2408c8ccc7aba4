package app.lifecycle;

import activity.ActivityHost;
import app.coroutine.context.Continuation;

/**
 * Registered with a priority from 0 to 1; the continuation lets it suspend.
 */
public interface AppStartListener {
    Object onAppStart(ActivityHost activityHost, Continuation continuation);
}
