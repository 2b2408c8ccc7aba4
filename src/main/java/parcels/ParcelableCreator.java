/*
 * Rebuilds AppInfo objects from a Parcel: createFromParcel reads the fields back in write order,
 * and newArray sizes typed arrays for them.
 */
package parcels;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.AppInfo;

/**
 * Merged Parcelable.Creator, kind naming the class it reads; kind 12 (the only one in use) reads an
 * AppInfo in the order AppInfo.writeToParcel writes it.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Four strings come first, then an int flag: 0 gives a null double, and any other value is
        // followed by the double itself, so flag 1 then 2.5 gives 2.5.
        return new AppInfo(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readInt() == 0 ? null : Double.valueOf(parcel.readDouble()));
    }

    @Override
    public Object[] newArray(int size) {
        return new AppInfo[size];
    }
}
