/*
 * Maps one input to one value for the radar screen, with the mapping chosen by kind when the
 * holder is built, so one class serves several observers. invoke casts its argument to what its
 * kind expects. That is a nullable value for the presence checks, stored preferences for the radar
 * settings, a download progress for its title, or a route for the elevation profile. The route
 * case spaces SAMPLES points evenly over the great-circle distance that sphericalDistance
 * measures.
 */
package a2;

import androidx.datastore.preferences.core.Preferences;

import app.address.LatLng2;
import app.coroutine.PanoramaOptionKeys;
import app.elevation2.DownloadProgress;
import app.elevation2.ElevationDataState;
import app.elevation2.MapType;
import app.tiles.TileNaming;

import dialogs.AdsDialogs;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * The radar view model's one-value mappers, by kind: 20 a low-memory time to whether memory ran low, 21-23
 * the stored heading, auto-rotate flag and map type of the radar's settings, 24 whether a start point was
 * given, 25 a tile download's progress to its title, 26 the route to the points the profile samples.
 */
public final class ElevationFunction2Holder implements Function1 {
    /** Points sampled along the route, start and end included. */
    public static final int SAMPLES = 100;

    /**
     * Fixed at construction. Only 20 to 26 are handled, and invoke throws IllegalArgumentException
     * for any other value.
     */
    public final int kind;

    public ElevationFunction2Holder(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 20:
                return obj != null;
            // A heading that was never stored reads as 0 rather than null.
            case 21: {
                Integer heading = (Integer) ((Preferences) obj).get(PanoramaOptionKeys.ORIENTATION_KEY);
                return heading != null ? heading : 0;
            }
            case 22:
                return Boolean.TRUE.equals(((Preferences) obj).get(PanoramaOptionKeys.AUTO_ROTATE_KEY));
            case 23: {
                // A missing map type falls back to index 0, the first entry. A stored index is
                // used as it is, with no range check here.
                Integer index = (Integer) ((Preferences) obj).get(PanoramaOptionKeys.MAP_TYPE_KEY);
                return MapType.ENTRIES.get(index != null ? index : 0);
            }
            case 24:
                return obj != null;
            case 25: {
                DownloadProgress progress = (DownloadProgress) obj;
                if (progress == null) {
                    return null;
                }
                return TileNaming.formatPosition(progress.latLngTile) + ": " + AdsDialogs.formatBytes(progress.currentProgress) + " / " + AdsDialogs.formatBytes(progress.totalProgress);
            }
            case 26: {
                ElevationDataState route = (ElevationDataState) obj;
                if (route == null) {
                    return CollectionsKt.emptyList();
                }
                // Only the distance comes from endLatLng. Every point is placed from startLatLng
                // along route.orientation.
                double distance = sphericalDistance(route.startLatLng, route.endLatLng);
                List<LatLng2> points = new ArrayList<>(SAMPLES);
                for (int i = 0; i < SAMPLES; i++) {
                    // Step i lies at distance * i / 99, so i = 0 is the start and i = 99 is the
                    // full distance. A 9.9 km route gives points 100 m apart.
                    points.add(route.startLatLng.destinationPoint(distance * i / (SAMPLES - 1), route.orientation));
                }
                return points;
            }
            default:
                throw new IllegalArgumentException("ElevationFunction2Holder kind " + kind);
        }
    }

    /** The great-circle distance in metres on the sphere that LatLng2.destinationPoint walks (radius 6371 km). */
    private static double sphericalDistance(LatLng2 from, LatLng2 to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double halfLat = Math.sin((lat2 - lat1) / 2);
        double halfLng = Math.sin(Math.toRadians(to.longitude - from.longitude) / 2);
        // Haversine formula: two points one degree of latitude apart on one meridian give halfLat
        // of about 0.0087265 and a distance of about 111,195 m.
        return 2 * 6371000.0d * Math.asin(Math.sqrt(halfLat * halfLat + Math.cos(lat1) * Math.cos(lat2) * halfLng * halfLng));
    }
}
