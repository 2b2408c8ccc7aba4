/*
 * Wraps one LocationTracker in a final field so it can be passed around as a single object.
 */
package app.ads.location;

public final class LocationControllerHolder {

    public final LocationTracker controller;

    public LocationControllerHolder(LocationTracker locationTracker) {
        this.controller = locationTracker;
    }
}
