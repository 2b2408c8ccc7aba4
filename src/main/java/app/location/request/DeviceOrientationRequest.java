/*
 * Immutable parcelable value holding a sampling period in microseconds and a velocity flag.
 * Equality and hashing use both fields, and writeToParcel writes them as numbered fields between
 * an object header and its close.
 */
package app.location.request;

import android.os.Parcel;
import android.os.Parcelable;

import parcelables.ParcelableCreator;
import parcelbase.ParcelBase;
import safeparcel.ParcelWriter;
import textsize.StringSizes;

import java.util.Arrays;

public final class DeviceOrientationRequest extends ParcelBase {
    public static final Parcelable.Creator<DeviceOrientationRequest> CREATOR = new ParcelableCreator(13);
    public final long samplingPeriodMicros;
    public final boolean withVelocity;

    /**
     * The flag comes first in the arguments, although the period is stored first.
     */
    public DeviceOrientationRequest(boolean z, long j) {
        this.samplingPeriodMicros = j;
        this.withVelocity = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceOrientationRequest)) {
            return false;
        }
        DeviceOrientationRequest deviceOrientationRequest = (DeviceOrientationRequest) obj;
        return this.samplingPeriodMicros == deviceOrientationRequest.samplingPeriodMicros && this.withVelocity == deviceOrientationRequest.withVelocity;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal requests hash equally.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.samplingPeriodMicros), Boolean.valueOf(this.withVelocity)});
    }

    @Override
    public final String toString() {
        long j = this.samplingPeriodMicros;
        int length = String.valueOf(j).length();
        String suffix;
        if (!this.withVelocity) {
            suffix = "";
        } else {
            suffix = ", withVelocity";
        }
        // 46 is the length of the fixed prefix "DeviceOrientationRequest[samplingPeriodMicros=";
        // for a period of 20000 the base length is 5 + 46 = 51, with the suffix and closing
        // bracket passed separately.
        length += 46;
        int capacity = StringSizes.capacity(length, suffix, 1);
        return new StringBuilder(capacity).append("DeviceOrientationRequest[samplingPeriodMicros=").append(j).append(suffix).append("]").toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        // The field headers give sizes 8 and 4, matching the long and the int written after each.
        ParcelWriter.writeFieldHeader(parcel, 2, 8);
        parcel.writeLong(this.samplingPeriodMicros);
        ParcelWriter.writeFieldHeader(parcel, 6, 4);
        parcel.writeInt(this.withVelocity ? 1 : 0);
        // Closes the header at the position that beginObjectHeader returned.
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
