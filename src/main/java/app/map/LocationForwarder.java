package app.map;

import ads.LocationSink;
import app.address.GeoLocation;
import app.location3.LocationCallback;
import locationreader.LocationReader;
import app.location3.ReaderState;
import checks.Intrinsics;

/**
 * Passes each location update from the reader to the sink, if one is set. Updates that arrive
 * while no sink is set are dropped.
 */
public final class LocationForwarder implements LocationCallback {
    public final LocationReader hostRef;
    public LocationSink listener;

    public LocationForwarder(LocationReader hostRef) {
        this.hostRef = hostRef;
    }

    @Override
    public final void onLocationUpdate(GeoLocation location) {
        Intrinsics.checkNotNullParameter(location, "location");
        // The field is read once, so it cannot become null between the check and the call.
        LocationSink locationSink = this.listener;
        if (locationSink != null) {
            locationSink.accept(location.legacyLocation);
        }
    }

    @Override
    public final void onStateChanged(ReaderState state) {
        Intrinsics.checkNotNullParameter(state, "state");
    }
}
