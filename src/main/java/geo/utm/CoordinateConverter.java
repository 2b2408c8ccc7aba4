/*
 * Contract for turning a LatLng2 position into a LatLngText pair of strings.
 */
package geo.utm;

import app.address.LatLng2;
import app.address.LatLngText;

public interface CoordinateConverter {
    LatLngText convert(LatLng2 latLng2);
}
