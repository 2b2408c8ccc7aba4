/*
 * Parcelable state holding an orientation value and a start and end coordinate, so it can be
 * written into a Parcel or Bundle and rebuilt later. Equality and hashing use all three fields.
 */
package app.elevation2;

import android.os.Parcel;
import android.os.Parcelable;

import app.address.LatLng2;

import kotlin.jvm.internal.Intrinsics;

import parcel.CreatorFactory;

public final class ElevationDataState implements Parcelable {
  /**
   * Whatever this creator reads must follow the order writeToParcel writes: the double, then the
   * start coordinate, then the end coordinate.
   */
  public static final Creator<ElevationDataState> CREATOR =
      new CreatorFactory(25);
  public final double orientation;
  public final LatLng2 startLatLng;
  public final LatLng2 endLatLng;
  public ElevationDataState(double d, LatLng2 latLng,
                            LatLng2 latLng2) {
    // Both coordinates are rejected when null, which lets hashCode call their methods without a
    // null check.
    Intrinsics.checkNotNullParameter(latLng, "startLatLng");
    Intrinsics.checkNotNullParameter(latLng2, "endLatLng");
    this.orientation = d;
    this.startLatLng = latLng;
    this.endLatLng = latLng2;
  }
  /**
   * Zero signals that the parcel carries no file descriptors.
   */
  public final int describeContents() {
    return 0;
  }
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ElevationDataState)) {
      return false;
    }
    ElevationDataState elevationDataState =
        (ElevationDataState) obj;
    return Double.compare(this.orientation,
        elevationDataState.orientation) == 0 &&
        Intrinsics.areEqual(this.startLatLng,
            elevationDataState.startLatLng) &&
        Intrinsics.areEqual(this.endLatLng,
            elevationDataState.endLatLng);
  }
  public final int hashCode() {
    long doubleToLongBits =
        Double.doubleToLongBits(this.orientation);
    // Combined as (orientationHash*31 + start)*31 + end, with the double folded by XOR of its high
    // and low 32 bits.
    return this.endLatLng.hashCode() +
        ((this.startLatLng.hashCode() +
            (((int) (doubleToLongBits ^ (doubleToLongBits >>> 32))) * 31)) * 31);
  }
  public final String toString() {
    double d = this.orientation;
    LatLng2 latLng = this.startLatLng;
    LatLng2 latLng2 = this.endLatLng;
    StringBuilder sb =
        new StringBuilder(
            "ElevationDataState(orientation=");
    sb.append(d);
    sb.append(", startLatLng=");
    sb.append(latLng);
    sb.append(", endLatLng=");
    sb.append(latLng2);
    sb.append(")");
    return sb.toString();
  }
  public final void writeToParcel(Parcel parcel,
                                  int i) {
    parcel.writeDouble(this.orientation);
    // writeParcelable stores the class name before the object's own fields, so LatLng2 must itself
    // be Parcelable for this to round-trip.
    parcel.writeParcelable(this.startLatLng, i);
    parcel.writeParcelable(this.endLatLng, i);
  }
}
