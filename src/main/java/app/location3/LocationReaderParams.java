/*
 * Immutable location-request settings: the accuracy object and a minimum update interval stored as
 * a Kotlin Duration in a long. The constructor rejects intervals of 100 ms or less. equals,
 * hashCode and toString also fold in constants for distance, background and precision.
 */
package app.location3;

import durations.Durations;

public final class LocationReaderParams {
    public final FusedParams accuracy;
    public final long minTimeInterval;

    public LocationReaderParams(FusedParams accuracy, long minTimeInterval) {
        this.accuracy = accuracy;
        this.minTimeInterval = minTimeInterval;
        // Runs after the fields are set and throws on a compare result of zero or less, so exactly
        // 100 ms is rejected and 101 ms passes.
        if (Durations.compare(minTimeInterval, kotlin.time.DurationKt.toDuration(100L, kotlin.time.DurationUnit.MILLISECONDS)) <= 0) {
            throw new IllegalArgumentException("minTimeInterval has to be bigger than 100ms");
        }
    }

    /** minTimeInterval in milliseconds. */
    public final long getInterval() {
        return durations.Durations.inWholeMilliseconds(this.minTimeInterval);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof LocationReaderParams) {
            LocationReaderParams locationReaderParams = (LocationReaderParams) obj;
            // The 0.0 comparison is always true, so equality rests on accuracy and interval.
            return this.accuracy.equals(locationReaderParams.accuracy) && Durations.equal(this.minTimeInterval, locationReaderParams.minTimeInterval) && Double.compare(0.0d, 0.0d) == 0;
        }
        return false;
    }

    public final int hashCode() {
        // Accuracy.High.hashCode() is what FusedParams.hashCode() returns, so this agrees with
        // hashing the accuracy field.
        int result = Accuracy.High.hashCode() * 31;
        result = (Durations.hash(this.minTimeInterval) + result) * 31;
        result = (result + Double.hashCode(0.0d)) * 31 + Boolean.hashCode(false);
        return result * 31 + Boolean.hashCode(true);
    }

    public final String toString() {
        FusedParams fusedParams = this.accuracy;
        String m = Durations.text(this.minTimeInterval);
        StringBuilder sb = new StringBuilder("ReaderParams(type=");
        sb.append(fusedParams);
        sb.append(", minTimeInterval=");
        sb.append(m);
        sb.append(", minDistanceInterval=0.0, updatesInBackground=false, requiresPreciseLocation=true)");
        return sb.toString();
    }
}
