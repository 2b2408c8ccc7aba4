/*
 * Implements four small Function1 bodies for ElevationViewModel2, chosen by kind. Kind 0 reads the
 * distance preference, 1 maps an elevation to its fraction of the owner's elevation range, and 2
 * advances the stored map type inside a preferences edit block. Any other kind picks the label
 * string for the elevation readout. Each body reads fields of owner but never writes them.
 */
package app.elevation;

import app.address.LatLng2;
import app.coroutine.PanoramaOptionKeys;
import app.elevation2.MapType;

import kotlin.jvm.functions.Function1;


import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import com.melralor.terrain.radar.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ElevationFunction implements Function1 {
    public final int kind;
    public final ElevationViewModel2 owner;

    public ElevationFunction(ElevationViewModel2 elevationViewModel2, int kind) {
        this.kind = kind;
        this.owner = elevationViewModel2;
    }

    @Override // mg.l_2
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Preferences preferences = (Preferences) obj;
                Intrinsics.checkNotNullParameter(preferences, "it");
                Float f = (Float) preferences.get(PanoramaOptionKeys.DISTANCE_KEY);
                // A stored Float is widened to double; when DISTANCE_KEY holds no value the result
                // falls back to owner.nearThreshold.
                Double valueOf = f != null ? Double.valueOf(f.floatValue()) : null;
                return Double.valueOf(valueOf != null ? valueOf.doubleValue() : this.owner.nearThreshold);
            case 1:
                double doubleValue = ((Double) obj).doubleValue();
                kotlin.ranges.ClosedFloatingPointRange<Double> elevationRange = this.owner.elevationRange;
                // Clamps, then normalises. For range 0..1000, an input of 250 gives 0.25, and 1250
                // is clamped to 1000, giving 1.0. A range whose start equals its end divides 0 by
                // 0 and yields NaN.
                double coerced = kotlin.ranges.RangesKt.coerceIn(doubleValue, (double) elevationRange.getStart(), (double) elevationRange.getEndInclusive());
                double start = elevationRange.getStart();
                return Double.valueOf((coerced - start) / (elevationRange.getEndInclusive() - start));
            case 2:
                MutablePreferences preferenceEditor = (MutablePreferences) obj;
                // Runs inside a preferences edit, so the new index is written through
                // MutablePreferences and the body itself returns only Unit.
                Intrinsics.checkNotNullParameter(preferenceEditor, "$this$edit");
                // Cycle to the next map type and store its index.
                int ordinal = ((MapType) this.owner.isCompassVisible.getValue()).ordinal();
                // Ordinal 3 wraps back to Normal, and any other ordinal throws NoWhenBranchMatchedException. Saving
                // ENTRIES.indexOf keeps the stored number tied to enum order.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                throw new NoWhenBranchMatchedException();
                            }
                            preferenceEditor.set(PanoramaOptionKeys.MAP_TYPE_KEY, Integer.valueOf(MapType.ENTRIES.indexOf(MapType.Normal)));
                        } else {
                            preferenceEditor.set(PanoramaOptionKeys.MAP_TYPE_KEY, Integer.valueOf(MapType.ENTRIES.indexOf(MapType.Hybrid)));
                        }
                    } else {
                        preferenceEditor.set(PanoramaOptionKeys.MAP_TYPE_KEY, Integer.valueOf(MapType.ENTRIES.indexOf(MapType.Terrain)));
                    }
                } else {
                    // Ordinal 0 stores Satellite's index, 1 Terrain's and 2 Hybrid's.
                    preferenceEditor.set(PanoramaOptionKeys.MAP_TYPE_KEY, Integer.valueOf(MapType.ENTRIES.indexOf(MapType.Satellite)));
                }
                return Unit.INSTANCE;
            default:
                // A non-null LatLng2 selects referenceElevation and null selects currentElevation;
                // the text comes from owner.getString.
                LatLng2 latLng2 = (LatLng2) obj;
                return this.owner.getString(latLng2 != null ? R.string.referenceElevation : R.string.currentElevation);
        }
    }
}
