package app.lifecycle;

import activity.ActivityHost;

/**
 * Called from onActivityCreated for every created ActivityHost, including recreations.
 */
public interface ActivityReadyListener {
    void onActivityReady(ActivityHost activityHost);
}
