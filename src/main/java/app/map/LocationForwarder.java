/*
 * Passes fixes from a location reader on to a map's LocationSource listener. The listener is set
 * by activate and cleared by deactivate. Updates that arrive while no listener is set are dropped.
 * Reader state changes are accepted but ignored after the null check.
 */
package app.map;

import com.google.android.gms.maps.LocationSource;
import app.address.GeoLocation;
import app.location3.LocationCallback;
import locationreader.LocationReader;
import app.location3.ReaderState;
import kotlin.jvm.internal.Intrinsics;

public final class LocationForwarder implements LocationCallback, LocationSource {
    public final LocationReader hostRef;
    public LocationSource.OnLocationChangedListener listener;

    public LocationForwarder(LocationReader hostRef) {
        this.hostRef = hostRef;
    }

    @Override
    public final void onLocationUpdate(GeoLocation location) {
        Intrinsics.checkNotNullParameter(location, "location");
        LocationSource.OnLocationChangedListener locationSink = this.listener;
        if (locationSink != null) {
            // Only the fix's legacyLocation reaches the listener.
            locationSink.onLocationChanged(location.legacyLocation);
        }
    }

    @Override
    public final void onStateChanged(ReaderState state) {
        Intrinsics.checkNotNullParameter(state, "state");
    }

    /** The map's my-location layer takes the fixes from here while it is on. */
    @Override
    public final void activate(LocationSource.OnLocationChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void deactivate() {
        this.listener = null;
    }
}
