/*
 * Latitude and longitude kept as the raw strings they were given, both required to be non-null.
 * Nothing here parses or range-checks them, unlike LatLng2. Equality and hashing compare the exact
 * text, so "1.0" and "1.00" differ. The parcel holds the two strings in latitude-then-longitude
 * order, which the CREATOR made by CreatorFactory has to follow.
 */
package app.address;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.CreatorFactory;
import text.Strings;
import kotlin.jvm.internal.Intrinsics;

public final class LatLngText implements Parcelable {

    
    public static final Parcelable.Creator<LatLngText> CREATOR = new CreatorFactory(17);
    public final String latitude;
    public final String longitude;

    public LatLngText(String latitude, String longitude) {
        Intrinsics.checkNotNullParameter(latitude, "latitude");
        Intrinsics.checkNotNullParameter(longitude, "longitude");
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof LatLngText)) {
                return false;
            }
            LatLngText latLngText = (LatLngText) obj;
            if (!Intrinsics.areEqual(this.latitude, latLngText.latitude) || !Intrinsics.areEqual(this.longitude, latLngText.longitude)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Chain with a multiplier of 31 that puts latitude first and uses the same two strings as
        // equals.
        return this.longitude.hashCode() + (this.latitude.hashCode() * 31);
    }

    public final String toString() {
        return Strings.join("MLatLngString(latitude=", this.latitude, ", longitude=", this.longitude, ")");
    }

    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeString(this.latitude);
        parcel.writeString(this.longitude);
    }
}
