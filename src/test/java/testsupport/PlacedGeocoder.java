/*
 * Shadow of Geocoder that answers only from ADDRESSES. A name lookup is a case-insensitive match
 * on the locality, a position lookup takes every address under 2000 m away, and both keep list
 * order and stop adding at maxResults.
 */
package testsupport;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's geocoder as a run sets it up: the addresses it knows, each found by its town name or within 2 km of its position. */
@Implements(Geocoder.class)
public class PlacedGeocoder {

    /**
     * Static and shared by every instance; nothing here empties it, so entries stay until a test
     * removes them.
     */
    public static final List<Address> ADDRESSES = new ArrayList<>();

    /**
     * Always reports a geocoder, so code that checks isPresent first goes on to query.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address address : ADDRESSES) {
            if (locationName.equalsIgnoreCase(address.getLocality()) && found.size() < maxResults) {
                found.add(address);
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        float[] meters = new float[1];
        List<Address> found = new ArrayList<>();
        for (Address address : ADDRESSES) {
            // distanceBetween writes metres into meters[0]; a point 0.01 degrees of latitude away
            // is about 1.1 km, inside the limit.
            Location.distanceBetween(latitude, longitude, address.getLatitude(), address.getLongitude(), meters);
            if (meters[0] < 2000 && found.size() < maxResults) {
                found.add(address);
            }
        }
        return found;
    }
}
