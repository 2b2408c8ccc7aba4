/*
 * Tells whether a GoogleMap's camera target is anywhere but exactly (0, 0): any nonzero latitude
 * or longitude counts, so a point on the equator still qualifies.
 */
package bundles;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/** R8-merged static helpers; isCameraPositioned: the map's camera has been moved off its start point (0, 0). */
public final class BundleBuilder {
    private BundleBuilder() {
    }

    public static boolean isCameraPositioned(GoogleMap map) {
        LatLng target = map.getCameraPosition().target;
        return target.latitude != 0.0 || target.longitude != 0.0;
    }
}
