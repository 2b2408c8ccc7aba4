/*
 * Reader states; ElevationStateCollector colours the location dot by these ordinals.
 */
package app.location3;

public enum ReaderState {
    Running,
    Connecting,
    Stopped,
    FailedToStart,
    NoPermission,
    NoBackgroundPermission
}
