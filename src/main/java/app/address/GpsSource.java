package app.address;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.CreatorFactory;
import kotlin.jvm.internal.Intrinsics;

public final class GpsSource implements LocationSource {


    /**
     * Stateless singleton; any GpsSource, including an unparcelled copy, equals INSTANCE and
     * shares its fixed hash.
     */
    public static final GpsSource INSTANCE = new GpsSource();
    public static final Parcelable.Creator<GpsSource> CREATOR = new CreatorFactory(23);

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof GpsSource)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        return -523865093;
    }

    public final String toString() {
        return "Gps";
    }

    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // One placeholder int is written and must be read back.
        parcel.writeInt(1);
    }
}
