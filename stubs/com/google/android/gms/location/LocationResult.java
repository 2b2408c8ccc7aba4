/* Stand-in for Play services fused location (play-services-location), which these machines lack: handed on to android.location.LocationManager. */
package com.google.android.gms.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

/** The fixes delivered together, oldest first. */
public final class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(Collections.unmodifiableList(locations));
    }

    public List<Location> getLocations() {
        return this.locations;
    }

    public Location getLastLocation() {
        return this.locations.isEmpty() ? null : this.locations.get(this.locations.size() - 1);
    }
}
