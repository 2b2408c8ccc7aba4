/*
 * LocationSource variant that carries one required name string. Equality, hashing, toString and
 * the parcel form all rest on that name alone, so two instances with the same name are
 * interchangeable. The parcel holds only the name, and the CREATOR made by CreatorFactory rebuilds
 * it.
 */
package app.address;

import android.os.Parcel;
import android.os.Parcelable;


import parcel.CreatorFactory;
import kotlin.jvm.internal.Intrinsics;

public final class BluetoothSource implements LocationSource {

    
    public static final Parcelable.Creator<BluetoothSource> CREATOR = new CreatorFactory(21);
    public final String name;

    public BluetoothSource(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // Only the name is compared, so this stays consistent with hashCode, which hashes only
            // the name.
            if (!(obj instanceof BluetoothSource) || !Intrinsics.areEqual(this.name, ((BluetoothSource) obj).name)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        return this.name.hashCode();
    }

    public final String toString() {
        return "Bluetooth(name=" + this.name + ")";
    }

    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeString(this.name);
    }
}
