/*
 * Notified by LowMemoryMonitor.checkMemory when free heap falls below 20% of the limit.
 */
package app.lifecycle;

public interface LowMemoryListener {
    void onLowMemory();
}
