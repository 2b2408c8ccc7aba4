/*
 * Immutable pair of satellite counts that can travel in a Parcel and compares by value.
 */
package app.address;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.CreatorFactory;

/**
 * Satellite info of a fix: how many satellites the receiver sees and how many it used in the fix.
 */
public final class AccuracyRange implements Parcelable {

    /**
     * The creator must read the two ints in the order writeToParcel writes them: used, then
     * visible.
     */
    public static final Parcelable.Creator<AccuracyRange> CREATOR = new CreatorFactory(12);
    public final int satellitesUsed;
    public final int satellitesVisible;

    public AccuracyRange(int satellitesUsed, int satellitesVisible) {
        this.satellitesUsed = satellitesUsed;
        this.satellitesVisible = satellitesVisible;
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof AccuracyRange other && this.satellitesUsed == other.satellitesUsed && this.satellitesVisible == other.satellitesVisible);
    }

    public final int hashCode() {
        // Used 8 and visible 12 give 8 * 31 + 12 = 260. Equal pairs always hash alike.
        return this.satellitesUsed * 31 + this.satellitesVisible;
    }

    public final String toString() {
        // The text is labelled MSatelliteInfo rather than with the class name.
        return "MSatelliteInfo(satellitesUsed=" + this.satellitesUsed + ", satellitesVisible=" + this.satellitesVisible + ")";
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.satellitesUsed);
        parcel.writeInt(this.satellitesVisible);
    }
}
