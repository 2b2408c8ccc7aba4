/*
 * Full location snapshot built around a required Coordinate and an android Location. It adds
 * optional altitude, API altitude, speed, bearing, postal address and satellite accuracy data.
 * Every field except coordinate and legacyLocation may be null. equals, hashCode and writeToParcel
 * treat all eight fields in declaration order. The parcel nests each sub-object's own
 * writeToParcel output inline, with a presence flag before every nullable part, so the reader has
 * to consume fields in exactly this sequence.
 */
package app.address;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.CreatorFactory;
import kotlin.jvm.internal.Intrinsics;

public final class GeoLocation implements Parcelable {

    
    public static final Parcelable.Creator<GeoLocation> CREATOR = new CreatorFactory(19);
    public final Coordinate coordinate;
    public final AltitudeResult altitude;
    /**
     * A plain nullable double, parcelled as a raw value rather than through a nested writeToParcel
     * like the other optional parts.
     */
    public final Double altitudeApi;
    public final AltitudeResult speed;
    public final AltitudeResult bearing;
    public final PostalAddress address;
    public final AccuracyRange satelliteInfo;
    /**
     * Required, and written with writeParcelable, so the parcel also carries its class name.
     */
    public final Location legacyLocation;

    public GeoLocation(Coordinate coordinate, AltitudeResult altitude, Double altitudeApi, AltitudeResult speed, AltitudeResult bearing, PostalAddress address, AccuracyRange satelliteInfo, Location legacyLocation) {
        // Only these two are checked. Null for any other argument is accepted and shows up as 0 in
        // hashCode and as a 0 flag in the parcel.
        Intrinsics.checkNotNullParameter(coordinate, "coordinate");
        Intrinsics.checkNotNullParameter(legacyLocation, "legacyLocation");
        this.coordinate = coordinate;
        this.altitude = altitude;
        this.altitudeApi = altitudeApi;
        this.speed = speed;
        this.bearing = bearing;
        this.address = address;
        this.satelliteInfo = satelliteInfo;
        this.legacyLocation = legacyLocation;
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof GeoLocation)) {
                return false;
            }
            GeoLocation geoLocation = (GeoLocation) obj;
            if (!Intrinsics.areEqual(this.coordinate, geoLocation.coordinate) || !Intrinsics.areEqual(this.altitude, geoLocation.altitude) || !Intrinsics.areEqual(this.altitudeApi, geoLocation.altitudeApi) || !Intrinsics.areEqual(this.speed, geoLocation.speed) || !Intrinsics.areEqual(this.bearing, geoLocation.bearing) || !Intrinsics.areEqual(this.address, geoLocation.address) || !Intrinsics.areEqual(this.satelliteInfo, geoLocation.satelliteInfo) || !Intrinsics.areEqual(this.legacyLocation, geoLocation.legacyLocation)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Chain with a multiplier of 31 in declaration order, where each null optional contributes
        // 0 and legacyLocation is added last without a multiply. It uses the same eight fields as
        // equals, so equal objects hash alike.
        int coordinateHash = this.coordinate.hashCode() * 31;
        AltitudeResult altitude = this.altitude;
        AltitudeResult speed = this.speed;
        int altitudeHash = (coordinateHash + (altitude == null ? 0 : altitude.hashCode())) * 31;
        Double altitudeApi = this.altitudeApi;
        int altitudeApiHash = (altitudeHash + (altitudeApi == null ? 0 : altitudeApi.hashCode())) * 31;
        int speedHash = (altitudeApiHash + (speed == null ? 0 : speed.hashCode())) * 31;
        AltitudeResult bearing = this.bearing;
        int bearingHash = (speedHash + (bearing == null ? 0 : bearing.hashCode())) * 31;
        PostalAddress address = this.address;
        int addressHash = (bearingHash + (address == null ? 0 : address.hashCode())) * 31;
        AccuracyRange satelliteInfo = this.satelliteInfo;
        return this.legacyLocation.hashCode() + ((addressHash + (satelliteInfo != null ? satelliteInfo.hashCode() : 0)) * 31);
    }

    public final String toString() {
        return "MLocation(coordinate=" + this.coordinate + ", altitude=" + this.altitude + ", altitudeApi=" + this.altitudeApi + ", speed=" + this.speed + ", bearing=" + this.bearing + ", address=" + this.address + ", satelliteInfo=" + this.satelliteInfo + ", legacyLocation=" + this.legacyLocation + ")";
    }

    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // Coordinate goes first with no flag, since it is never null. A reader that expected a
        // flag here would misalign every later field.
        this.coordinate.writeToParcel(parcel, i);
        AltitudeResult altitude = this.altitude;
        // Each optional part follows the same pattern: int 0 for null, or int 1 followed by the
        // value. The reader must check the flag before reading anything further.
        if (altitude == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            altitude.writeToParcel(parcel, i);
        }
        Double altitudeApi = this.altitudeApi;
        if (altitudeApi == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // Written as a raw double, unlike the other optional parts, which delegate to their
            // own writeToParcel.
            parcel.writeDouble(altitudeApi.doubleValue());
        }
        AltitudeResult speed = this.speed;
        if (speed == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            speed.writeToParcel(parcel, i);
        }
        AltitudeResult bearing = this.bearing;
        if (bearing == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            bearing.writeToParcel(parcel, i);
        }
        PostalAddress address = this.address;
        if (address == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            address.writeToParcel(parcel, i);
        }
        AccuracyRange satelliteInfo = this.satelliteInfo;
        if (satelliteInfo == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            satelliteInfo.writeToParcel(parcel, i);
        }
        // The last entry, where writeParcelable records the class name before the Location's own
        // data.
        parcel.writeParcelable(this.legacyLocation, i);
    }
}
