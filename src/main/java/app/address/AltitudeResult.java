/*
 * Immutable altitude reading that can be parcelled, where a null accuracy means the source gave
 * none.
 */
package app.address;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.CreatorFactory;
import kotlin.jvm.internal.Intrinsics;

/**
 * An altitude in metres with its accuracy in metres, when the source gives one.
 */
public final class AltitudeResult implements Parcelable {

    public static final Parcelable.Creator<AltitudeResult> CREATOR = new CreatorFactory(14);
    public final double altitude;
    public final Double accuracy;

    public AltitudeResult(double altitude, Double accuracy) {
        this.altitude = altitude;
        this.accuracy = accuracy;
    }

    public final double getAltitude() {
        return this.altitude;
    }

    public final Double getAccuracy() {
        return this.accuracy;
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof AltitudeResult)) {
                return false;
            }
            AltitudeResult other = (AltitudeResult) obj;
            // Unlike ==, Double.compare makes NaN equal to NaN and tells 0.0 apart from -0.0,
            // which keeps equals consistent with hashCode.
            if (Double.compare(this.altitude, other.altitude) != 0 || !Intrinsics.areEqual(this.accuracy, other.accuracy)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        long bits = Double.doubleToLongBits(this.altitude);
        // The altitude's bits are folded to an int as Double.hashCode does, then combined as
        // altitude hash * 31 plus the accuracy hash, with 0 for null.
        return (((int) (bits ^ (bits >>> 32))) * 31) + (this.accuracy == null ? 0 : this.accuracy.hashCode());
    }

    public final String toString() {
        return "MAltitude(altitude=" + this.altitude + ", accuracy=" + this.accuracy + ")";
    }

    public final void writeToParcel(Parcel parcel, int i) {
        // A null parcel throws NullPointerException naming dest.
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeDouble(this.altitude);
        // A 0 or 1 flag comes before the optional double so the reader knows whether one follows.
        // Altitude 12.5 with accuracy 3.0 writes 12.5, 1, 3.0, and without accuracy writes 12.5,
        // 0.
        if (this.accuracy == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeDouble(this.accuracy.doubleValue());
        }
    }
}
