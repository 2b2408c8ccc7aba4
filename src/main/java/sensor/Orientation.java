/*
 * Immutable value type for a reading made of integer magnetic and true values, a double
 * declination and an optional accuracy. equals and hashCode both use all four fields, so two
 * readings that are equal always hash the same.
 */
package sensor;

import kotlin.jvm.internal.Intrinsics;

public final class Orientation {
    /**
     * Nullable; null is compared with Intrinsics.areEqual and hashes to 0.
     */
    public final Integer accuracy;
    public final double declination;
    public final int magneticValue;
    public final int trueValue;

    public Orientation(int magneticValue, int trueValue, double declination, Integer accuracy) {
        this.magneticValue = magneticValue;
        this.trueValue = trueValue;
        this.declination = declination;
        this.accuracy = accuracy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Orientation)) {
            return false;
        }
        Orientation orientation = (Orientation) obj;
        if (this.magneticValue != orientation.magneticValue) {
            return false;
        }
        if (this.trueValue != orientation.trueValue) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, which keeps
        // equals consistent with the bit-based hash below.
        return Double.compare(this.declination, orientation.declination) == 0 && Intrinsics.areEqual(this.accuracy, orientation.accuracy);
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiply-by-31 chaining, so field order matters: (1, 2) and (2, 1) give
        // different hashes.
        int hash = ((this.magneticValue * 31) + this.trueValue) * 31;
        long doubleToLongBits = Double.doubleToLongBits(this.declination);
        // Folds the 64-bit declination bits into an int by XOR-ing the high half into the low
        // half.
        int hashWithDeclination = (hash + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)))) * 31;
        Integer accuracy = this.accuracy;
        return hashWithDeclination + (accuracy == null ? 0 : accuracy.hashCode());
    }

    @Override
    public final String toString() {
        return "OrientationImpl(magneticValue=" + this.magneticValue + ", trueValue=" + this.trueValue + ", declination=" + this.declination + ", accuracy=" + this.accuracy + ")";
    }
}
