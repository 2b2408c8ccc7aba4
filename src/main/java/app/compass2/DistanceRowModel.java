/*
 * Immutable row model that pairs the current and destination coordinates with a distance title, a
 * distance text and a flag for whether a target exists. equals compares all five fields, and
 * hashCode and toString are built from the same fields.
 */
package app.compass2;

import app.address.LatLngText;

import kotlin.jvm.internal.Intrinsics;

import text.Strings;

public final class DistanceRowModel {

    public final LatLngText currentLatLng;
    public final LatLngText destinationLatLng;
    public final String distanceTitle;
    public final String distance;
    public final boolean hasTargetLocation;

    public DistanceRowModel(LatLngText currentLatLng, LatLngText destinationLatLng, String distanceTitle, String distance, boolean hasTargetLocation) {
        // Only the title is checked; both coordinates and the distance text may be null.
        Intrinsics.checkNotNullParameter(distanceTitle, "distanceTitle");
        this.currentLatLng = currentLatLng;
        this.destinationLatLng = destinationLatLng;
        this.distanceTitle = distanceTitle;
        this.distance = distance;
        this.hasTargetLocation = hasTargetLocation;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DistanceRowModel)) return false;
        DistanceRowModel compassDataView = (DistanceRowModel) obj;
        // Intrinsics.areEqual accepts null on either side, so two rows that both have null
        // coordinates compare equal.
        return Intrinsics.areEqual(this.currentLatLng, compassDataView.currentLatLng) && Intrinsics.areEqual(this.destinationLatLng, compassDataView.destinationLatLng) && Intrinsics.areEqual(this.distanceTitle, compassDataView.distanceTitle) && Intrinsics.areEqual(this.distance, compassDataView.distance) && this.hasTargetLocation == compassDataView.hasTargetLocation;
    }

    public final int hashCode() {
        // Starts from currentLatLng*31 + destinationLatLng, mixes in the title and then the
        // distance with Strings.mixHash, and adds 1231 for true or 1237 for false, as
        // Boolean.hashCode does. Both coordinates are dereferenced directly, so hashing needs them
        // non-null.
        return Strings.mixHash(Strings.mixHash((this.destinationLatLng.hashCode() + (this.currentLatLng.hashCode() * 31)) * 31, this.distanceTitle, 31), this.distance, 31) + (this.hasTargetLocation ? 1231 : 1237);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CompassDataView(currentLatLng=");
        sb.append(this.currentLatLng);
        sb.append(", destinationLatLng=");
        sb.append(this.destinationLatLng);
        sb.append(", distanceTitle=");
        sb.append(this.distanceTitle).append(", distance=").append(this.distance).append(", hasTargetLocation=");
        return sb.append(this.hasTargetLocation).append(")").toString();
    }
}
