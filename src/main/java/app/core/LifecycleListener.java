/*
 * Callback contract for destroy, pause and resume lifecycle notifications.
 */
package app.core;

public interface LifecycleListener {
    void onDestroy();

    void onPause();

    void onResume();
}
