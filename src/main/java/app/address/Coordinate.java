/*
 * Immutable position reading: a LatLng2 point, the instant it was read, an optional accuracy and
 * the LocationSource that supplied it. Only accuracy may be null; the constructor rejects null for
 * the other three. equals, hashCode and writeToParcel each walk the four fields in the same order,
 * and CREATOR has to read the parcel back in that order.
 */
package app.address;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.CreatorFactory;
import kotlin.jvm.internal.Intrinsics;

public final class Coordinate implements Parcelable {

    
    public static final Parcelable.Creator<Coordinate> CREATOR = new CreatorFactory(15);
    public final LatLng2 latLng;
    public final kotlin.time.Instant readDate;
    public final Double accuracy;
    public final LocationSource provider;

    public Coordinate(LatLng2 latLng, kotlin.time.Instant readDate, Double accuracy, LocationSource provider) {
        Intrinsics.checkNotNullParameter(latLng, "latLng");
        Intrinsics.checkNotNullParameter(readDate, "readDate");
        Intrinsics.checkNotNullParameter(provider, "provider");
        this.latLng = latLng;
        this.readDate = readDate;
        this.accuracy = accuracy;
        this.provider = provider;
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Coordinate)) {
                return false;
            }
            Coordinate coordinate = (Coordinate) obj;
            if (!Intrinsics.areEqual(this.latLng, coordinate.latLng) || !Intrinsics.areEqual(this.readDate, coordinate.readDate) || !Intrinsics.areEqual(this.accuracy, coordinate.accuracy) || !Intrinsics.areEqual(this.provider, coordinate.provider)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Each field feeds a chain with a multiplier of 31 in declaration order. A null accuracy
        // contributes 0, which keeps the result consistent with equals, where two null accuracies
        // count as equal.
        int hashCode = (this.readDate.hashCode() + (this.latLng.hashCode() * 31)) * 31;
        Double d = this.accuracy;
        return this.provider.hashCode() + ((hashCode + (d == null ? 0 : d.hashCode())) * 31);
    }

    public final String toString() {
        return "MCoordinate(latLng=" + this.latLng + ", readDate=" + this.readDate + ", accuracy=" + this.accuracy + ", provider=" + this.provider + ")";
    }

    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // Layout: the latitude and longitude doubles go inline with no presence flag, then the
        // instant as a Serializable, then a 0/1 flag with the accuracy double only when the flag
        // is 1, then the provider along with its class name.
        this.latLng.writeToParcel(parcel, i);
        parcel.writeSerializable(this.readDate);
        Double d = this.accuracy;
        if (d == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeDouble(d.doubleValue());
        }
        parcel.writeParcelable(this.provider, i);
    }
}
