/*
 * LocationSource variant with no fields, used through the shared INSTANCE, for example by
 * LatLng2.toLocation. Every instance equals every other, with a fixed hashCode and toString to
 * match. Its parcel form is one int, and the CREATOR made by CreatorFactory reads it back.
 */
package app.address;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.CreatorFactory;
import kotlin.jvm.internal.Intrinsics;

public final class LatLngInputSource implements LocationSource {

    public static final LatLngInputSource INSTANCE = new LatLngInputSource();
    public static final Parcelable.Creator<LatLngInputSource> CREATOR = new CreatorFactory(24);

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof LatLngInputSource)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        return 1240263861;
    }

    public final String toString() {
        return "LatLngInput";
    }

    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // The constant 1 is written because there is no state to store.
        parcel.writeInt(1);
    }
}
