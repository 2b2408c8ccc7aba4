/*
 * Runs a two-argument step whose behaviour is chosen by kind, casting the untyped arguments to the
 * types that branch expects. No state is kept beyond kind, so one instance can serve repeated
 * calls such as the steps of a fold. Each branch reads only its own two arguments.
 */
package app.coroutine.context;

import adloading.AdLoader;
import billing.PlanTitlesModel;
import app.address.Coordinate;
import app.address.DistanceUnit;
import app.address.GeoLocation;
import app.address.LatLng2;
import app.elevation2.DownloadProgress;
import app.elevation2.ElevationData;
import app.elevation2.MeasurementUnits;
import unitconfig.MeasurementConfig;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import sensor.Orientation;
import kotlin.collections.CollectionsKt;

// Two-argument steps selected by kind, mostly used as fold operations.
public final class ContextReducers implements Function2 {

    /**
     * Picks the branch: 3 plan title, 7-9 the elevation screen, 10 the compass heading. The library folds
     * (kinds 0-2, 4-6, 11, 12, default) are in ContextReducersLibraryCode.
     */
    public final int kind;

    public ContextReducers(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A wrong argument type fails with ClassCastException at the first cast, and a null
        // Boolean in kind 3 or 8 fails when it is unboxed.
        switch (kind) {
            case 3: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                PlanTitlesModel subscription = (PlanTitlesModel) obj2;
                Intrinsics.checkNotNullParameter(subscription, "subscription");
                // Example: true returns primary and false returns secondary.
                return booleanValue ? subscription.primary : subscription.secondary;
            }
            case 7:
                LatLng2 latLng2 = (LatLng2) obj;
                GeoLocation geoLocation = (GeoLocation) obj2;
                // Keeps the given LatLng2 when present. Otherwise it falls back to the
                // GeoLocation's coordinate, and yields null if the location or its coordinate is
                // null.
                if (latLng2 == null) {
                    if (geoLocation != null) {
                        Coordinate coordinate = geoLocation.coordinate;
                        if (coordinate != null) {
                            return coordinate.latLng;
                        }
                    }
                    return null;
                }
                return latLng2;
            case 8:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                DownloadProgress newProgress = (DownloadProgress) obj2;
                // True only for a true flag with no progress: (true, null) gives true, while
                // (true, progress) and (false, anything) give false.
                return booleanValue2 && newProgress == null;
            case 9: {
                ElevationData elevationData = (ElevationData) obj;
                MeasurementUnits measurementUnits = (MeasurementUnits) obj2;
                Intrinsics.checkNotNullParameter(elevationData, "elevationData");
                Intrinsics.checkNotNullParameter(measurementUnits, "measurementUnits");
                DistanceUnit distanceUnit = measurementUnits.elevationUnit;
                // Only the first sample is formatted. An empty data list makes firstOrNull return
                // null, which is formatted as 0.0.
                Double elevation = (Double) CollectionsKt.firstOrNull(elevationData.data);
                return distanceUnit.format(elevation != null ? elevation.doubleValue() : 0.0d);
            }
            case 10: {
                Orientation it = (Orientation) obj;
                MeasurementConfig measurementUnits2 = (MeasurementConfig) obj2;
                Intrinsics.checkNotNullParameter(measurementUnits2, "measurementUnits");
                if (it != null) {
                    // Returns the converted value boxed as an Integer, or null when there is no
                    // orientation; measurementUnits must be non-null either way.
                    return Integer.valueOf(AdLoader.toUnitValue(it, measurementUnits2.unitCode));
                }
                return null;
            }
            default:
                // Any kind other than 3 or 7 to 10 fails here, with the kind named in the message.
                throw new IllegalArgumentException("ContextReducers kind " + kind);
        }
    }
}
