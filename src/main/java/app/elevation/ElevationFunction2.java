/*
 * Kotlin Function3 callbacks used to combine three flow values, with the branch chosen by kind.
 * Kind 0 picks a heading. Kind 1 builds an ElevationDataState from a point, a distance and that
 * heading. Kind 2 decides a boolean flag. Kind 3 turns a point list and a map of loaded tiles into
 * an ElevationData of per-point elevations. Any other kind packs an ElevationData, a distance and
 * the units into ChartData.
 */
package app.elevation;

import app.address.LatLng2;
import app.coroutines.support.ElevationTileHolder;
import app.elevation2.ChartData;
import app.elevation2.ElevationData;
import app.elevation2.ElevationDataState;
import app.elevation2.MeasurementUnits;
import sensor.Orientation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class ElevationFunction2 implements Function3 {
    public final int kind;

    public ElevationFunction2(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                // When the third argument is false the second value is returned unchanged; when it
                // is true the reading's trueValue is used instead, or 0 if there is no reading
                // yet.
                Orientation reading = (Orientation) obj;
                int intValue = ((Number) obj2).intValue();
                return !((Boolean) obj3).booleanValue() ? intValue : reading != null ? Integer.valueOf(reading.trueValue) : 0;
            case 1:
                LatLng2 latLng2 = (LatLng2) obj;
                double doubleValue = ((Number) obj2).doubleValue();
                int intValue2 = ((Number) obj3).intValue();
                // With no point there is nothing to measure from, so the combined result stays
                // null until a point arrives.
                if (latLng2 == null) {
                    return null;
                }
                // The heading integer is used twice: as the state's first value and as the bearing
                // passed to destinationPoint, with doubleValue as the distance.
                return new ElevationDataState((double) intValue2, latLng2, latLng2.destinationPoint(doubleValue, (double) intValue2));
            case 2:
                double doubleValue2 = ((Number) obj).doubleValue();
                Throwable error = (Throwable) obj2;
                // True only when all three hold; for example a distance of 0, any error, or a true
                // third flag each make it false.
                return Boolean.valueOf(doubleValue2 > 0.0d && error == null && !((Boolean) obj3).booleanValue());
            case 3:
                List all = (List) obj;
                Map map = (Map) obj2;
                double doubleValue3 = ((Number) obj3).doubleValue();
                Intrinsics.checkNotNullParameter(all, "latLngList");
                Intrinsics.checkNotNullParameter(map, "elevationTileHolders");
                // Points past this index get no elevation lookup and stay at 0.0
                int size = (int) ((1.0d - doubleValue3) * ((double) (all.size() - 1)));
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(all, 10));
                Iterator it = all.iterator();
                boolean missing = false;
                int index = 0;
                while (it.hasNext()) {
                    Object next = it.next();
                    int nextIndex = index + 1;
                    Double d = null;
                    // The index overflow check throws before an index could wrap past
                    // Integer.MAX_VALUE.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    LatLng2 latLng = (LatLng2) next;
                    double elevation = 0.0d;
                    if (index <= size) {
                        // A point's elevation comes from the holder stored under its tile, so a
                        // point whose tile has not been loaded gets no value.
                        ElevationTileHolder elevationTileHolder = (ElevationTileHolder) map.get(latLng.toTile());
                        if (elevationTileHolder != null) {
                            d = elevationTileHolder.getElevation(latLng);
                        }
                        // The flag latches on the first looked-up point without a value and marks
                        // the whole result as missing a tile; points past the cutoff never set it.
                        if (d == null && !missing) {
                            missing = true;
                        }
                        if (d != null) {
                            elevation = d;
                        }
                    }
                    // One entry is added per input point, so the output list always has the
                    // input's size and order.
                    arrayList.add(Double.valueOf(elevation));
                    index = nextIndex;
                }
                return new ElevationData(arrayList, missing);
            default:
                ElevationData elevationData = (ElevationData) obj;
                double doubleValue4 = ((Number) obj2).doubleValue();
                MeasurementUnits measurementUnits = (MeasurementUnits) obj3;
                Intrinsics.checkNotNullParameter(elevationData, "latLngElevationMap");
                Intrinsics.checkNotNullParameter(measurementUnits, "measurementUnits");
                // The chart uses the elevation unit and distance unit of the given units object.
                return new ChartData(elevationData.data, doubleValue4, measurementUnits.elevationUnit, measurementUnits.distanceUnit);
        }
    }
}
