/*
 * Mutable and shared through the static instance field, which AppComponent creates when it is
 * null.
 */
package location;

/** Process-wide flags of the location library: whether the background location permission was asked for. */
public final class AppState {

    public static AppState instance;
    public boolean backgroundLocationRequested;
}
