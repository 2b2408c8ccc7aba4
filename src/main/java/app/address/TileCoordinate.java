/*
 * Whole-degree tile index made of non-negative latitude and longitude magnitudes plus north and
 * east flags, as built by LatLng2.toTile. The constructor enforces the inclusive ranges 0..90 and
 * 0..180. equals, hashCode and the parcel form all use the four fields in the order isNorth,
 * latitude, isEast, longitude.
 */
package app.address;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.CreatorFactory;
import kotlin.jvm.internal.Intrinsics;

public final class TileCoordinate implements Parcelable {
    public static final Parcelable.Creator<TileCoordinate> CREATOR = new CreatorFactory(18);
    /**
     * These ranges include both ends, so 90 and 180 are valid while 91 or -1 throw.
     */
    public static final kotlin.ranges.IntRange LATITUDE_RANGE = new kotlin.ranges.IntRange(0, 90);
    public static final kotlin.ranges.IntRange LONGITUDE_RANGE = new kotlin.ranges.IntRange(0, 180);
    public final boolean isEast;
    public final boolean isNorth;
    public final int latitude;
    public final int longitude;

    public TileCoordinate(int latitude, int longitude, boolean isNorth, boolean isEast) {
        this.isNorth = isNorth;
        this.latitude = latitude;
        this.isEast = isEast;
        this.longitude = longitude;
        // Fields are assigned before validation, but a failure throws, so an out-of-range tile is
        // never returned.
        if (!LATITUDE_RANGE.contains(latitude)) {
            throw new IllegalArgumentException(("Latitude (" + latitude + ") has to be between 0 and 90").toString());
        } else if (!LONGITUDE_RANGE.contains(longitude)) {
            throw new IllegalArgumentException(("Longitude (" + longitude + ") has to be between 0 and 180").toString());
        }
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof TileCoordinate)) {
                return false;
            }
            TileCoordinate tileCoordinate = (TileCoordinate) obj;
            if (this.isNorth != tileCoordinate.isNorth || this.latitude != tileCoordinate.latitude || this.isEast != tileCoordinate.isEast || this.longitude != tileCoordinate.longitude) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. They are chained
        // with 31 in the same field order as equals.
        return ((((((this.isNorth ? 1231 : 1237) * 31) + this.latitude) * 31) + (this.isEast ? 1231 : 1237)) * 31) + this.longitude;
    }

    public final String toString() {
        return "MLatLngTile(isNorth=" + this.isNorth + ", latitude=" + this.latitude + ", isEast=" + this.isEast + ", longitude=" + this.longitude + ")";
    }

    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // Booleans are written as int 1 or 0. The field order here differs from the constructor's
        // argument order (latitude, longitude, isNorth, isEast), which the reader has to account
        // for.
        parcel.writeInt(this.isNorth ? 1 : 0);
        parcel.writeInt(this.latitude);
        parcel.writeInt(this.isEast ? 1 : 0);
        parcel.writeInt(this.longitude);
    }
}
