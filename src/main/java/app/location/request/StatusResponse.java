/*
 * Parcelable pair of a Play services Status and a set of OrientationFlags, written as nested
 * parcelables in fields 1 and 2.
 */
package app.location.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import parcelables.ParcelableCreator;
import parcelbase.ParcelBase;
import safeparcel.ParcelWriter;

public final class StatusResponse extends ParcelBase {
    public static final Parcelable.Creator<StatusResponse> CREATOR = new ParcelableCreator(9);
    public final OrientationFlags data;
    public final Status status;

    public StatusResponse(Status status2, OrientationFlags orientationFlags) {
        this.status = status2;
        this.data = orientationFlags;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Both nested objects receive the same write flags that this object was given.
        ParcelWriter.writeParcelable(parcel, 1, this.status, i);
        ParcelWriter.writeParcelable(parcel, 2, this.data, i);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
