/*
 * Parcelable request made of a list and two boolean switches. The list goes in field 1, and the
 * booleans go in fields 2 and 3 as 1 or 0 ints.
 */
package app.location.request;

import android.os.Parcel;
import android.os.Parcelable;

import j$.util.DesugarCollections;
import parcelables.ParcelableCreator;
import parcelbase.ParcelBase;
import safeparcel.ParcelWriter;

import java.util.ArrayList;
import java.util.List;

public final class TransitionListRequest extends ParcelBase {
    public static final Parcelable.Creator<TransitionListRequest> CREATOR = new ParcelableCreator(8);
    public final boolean enabled;
    public final List items;
    public final boolean secondaryEnabled;

    /**
     * Keeps the caller's list reference as it is.
     */
    public TransitionListRequest(ArrayList arrayList, boolean z, boolean z2) {
        this.items = arrayList;
        this.enabled = z;
        this.secondaryEnabled = z2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        // The list is written through an unmodifiable view, so writing cannot change it.
        ParcelWriter.writeList(parcel, 1, DesugarCollections.unmodifiableList(this.items));
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(this.secondaryEnabled ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
