/*
 * Immutable holder: the caller sets all three fields at once, and none changes afterwards.
 */
package location;

import app.address.GeoLocation;

/**
 * What the map shows of the selected point: the point itself, its coordinates as text and its address
 * (null while unknown).
 */
public final class LocationDisplayModel {
    public final GeoLocation location;
    public final String latLon;
    public final String address;

    public LocationDisplayModel(GeoLocation location, String latLon, String address) {
        this.location = location;
        this.latLon = latLon;
        this.address = address;
    }
}
