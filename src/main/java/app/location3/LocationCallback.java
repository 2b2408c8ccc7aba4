/*
 * Two callbacks: one for each location fix and one for each ReaderState change.
 */
package app.location3;

import app.address.GeoLocation;

public interface LocationCallback {
    void onLocationUpdate(GeoLocation geoLocation);

    void onStateChanged(ReaderState readerState);
}
