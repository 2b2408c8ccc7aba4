/*
 * LocationSource variant with no fields that is used through the shared INSTANCE. Every
 * AddressInputSource equals every other, which the fixed hashCode and toString match, and its
 * parcel form is a single int. Rebuilding from a Parcel is left to the CREATOR made by
 * CreatorFactory.
 */
package app.address;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.CreatorFactory;
import kotlin.jvm.internal.Intrinsics;

public final class AddressInputSource implements LocationSource {

    public static final AddressInputSource INSTANCE = new AddressInputSource();
    public static final Parcelable.Creator<AddressInputSource> CREATOR = new CreatorFactory(20);

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof AddressInputSource)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        return 886008837;
    }

    public final String toString() {
        return "AddressInput";
    }

    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // The constant 1 is written whatever the state, since there are no fields to store.
        parcel.writeInt(1);
    }
}
