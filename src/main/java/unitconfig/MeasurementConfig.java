/*
 * Immutable pair of a north reference code and a distance unit, compared on both fields, so a
 * state flow holding it skips equal settings.
 */
package unitconfig;

import app.address.DistanceUnit;

import kotlin.jvm.internal.Intrinsics;

/** The compass's measurement settings: unitCode is the reference north (NorthType ordinal), distanceUnit formats distances. */
public final class MeasurementConfig {
    public final int unitCode;
    public final DistanceUnit distanceUnit;

    public MeasurementConfig(int unitCode, DistanceUnit distanceUnit) {
        this.unitCode = unitCode;
        this.distanceUnit = distanceUnit;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MeasurementConfig)) {
            return false;
        }
        MeasurementConfig other = (MeasurementConfig) obj;
        // areEqual also treats two null units as equal.
        return unitCode == other.unitCode && Intrinsics.areEqual(distanceUnit, other.distanceUnit);
    }

    @Override
    public int hashCode() {
        // Equal configs give equal hashes: unitCode 1 with unit hash h gives 31 + h.
        return unitCode * 31 + distanceUnit.hashCode();
    }
}
