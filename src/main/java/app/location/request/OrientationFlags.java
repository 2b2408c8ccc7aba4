/*
 * Parcelable set of six boolean flags. Each flag is written as an int of 1 or 0 under its own
 * field header, in ids 1 to 6 and in the same order as the constructor arguments.
 */
package app.location.request;

import android.os.Parcel;
import android.os.Parcelable;

import parcelables.ParcelableCreator;
import parcelbase.ParcelBase;
import safeparcel.ParcelWriter;

public final class OrientationFlags extends ParcelBase {
    public static final Parcelable.Creator<OrientationFlags> CREATOR = new ParcelableCreator(10);
    public final boolean enableBluetooth;
    public final boolean enableCellular;
    public final boolean enableGps;
    public final boolean enableSensors;
    public final boolean enableWifi;
    public final boolean enableBackground;

    /**
     * The argument position decides the field id: the first flag is field 1 and the sixth is field
     * 6.
     */
    public OrientationFlags(boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6) {
        this.enableGps = z;
        this.enableWifi = z2;
        this.enableBluetooth = z3;
        this.enableCellular = z4;
        this.enableSensors = z5;
        this.enableBackground = z6;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeFieldHeader(parcel, 1, 4);
        // Each boolean takes a 4-byte int slot because the parcel format has no boolean type.
        parcel.writeInt(this.enableGps ? 1 : 0);
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(this.enableWifi ? 1 : 0);
        ParcelWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(this.enableBluetooth ? 1 : 0);
        ParcelWriter.writeFieldHeader(parcel, 4, 4);
        parcel.writeInt(this.enableCellular ? 1 : 0);
        ParcelWriter.writeFieldHeader(parcel, 5, 4);
        parcel.writeInt(this.enableSensors ? 1 : 0);
        ParcelWriter.writeFieldHeader(parcel, 6, 4);
        parcel.writeInt(this.enableBackground ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
