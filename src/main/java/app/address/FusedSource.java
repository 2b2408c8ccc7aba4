/*
 * LocationSource variant with no fields that is used through the shared INSTANCE. Any two
 * FusedSource objects are equal, with a fixed hashCode and toString to match, and its parcel form
 * is one int. Reading back is handled by the CREATOR made by CreatorFactory.
 */
package app.address;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.CreatorFactory;
import kotlin.jvm.internal.Intrinsics;

public final class FusedSource implements LocationSource {

    public static final FusedSource INSTANCE = new FusedSource();
    public static final Parcelable.Creator<FusedSource> CREATOR = new CreatorFactory(22);

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof FusedSource)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        return -923952076;
    }

    public final String toString() {
        return "Fused";
    }

    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // The constant 1 is written because there is no state to record.
        parcel.writeInt(1);
    }
}
