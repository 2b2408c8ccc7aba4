/*
 * Range-checked latitude/longitude pair in degrees with geodesic helpers. It can project a
 * destination from a distance and bearing, measure distance through android Location, and bucket
 * the point into a whole-degree TileCoordinate. It can also turn the point into a Location that is
 * passed to LocationUtilsKt.fetchLocationData tagged with LatLngInputSource.INSTANCE. Every
 * instance, including those built by destinationPoint and toTile, goes through a constructor range
 * check that throws on bad values.
 */
package app.address;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.CreatorFactory;
import app.location.LocationUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class LatLng2 implements Parcelable {

    
    public static final Parcelable.Creator<LatLng2> CREATOR = new CreatorFactory(16);
    public final double latitude;
    public final double longitude;

    static {
        kotlin.ranges.RangesKt.rangeTo(-90.0d, 90.0d);
        kotlin.ranges.RangesKt.rangeTo(-180.0d, 180.0d);
    }

    public LatLng2(double d, double d2) {
        this.latitude = d;
        this.longitude = d2;
        // Bounds are inclusive, so exactly -90, 90, -180 and 180 are accepted. NaN fails both
        // comparisons and is rejected. Fields are set before the check, but the exception keeps
        // any bad instance from being returned.
        if (!(Double.valueOf(d).doubleValue() >= -90.0d) || !(Double.valueOf(d).doubleValue() <= 90.0d)) {
            throw new IllegalArgumentException(("Latitude (" + d + ") has to be between -90.0 and 90.0").toString());
        } else if (!(Double.valueOf(d2).doubleValue() >= -180.0d) || !(Double.valueOf(d2).doubleValue() <= 180.0d)) {
            throw new IllegalArgumentException(("Longitude (" + d2 + ") has to be between -180.0 and 180.0").toString());
        }
    }

    // Great-circle destination from this point, given a distance in meters and a bearing in degrees.
    public final LatLng2 destinationPoint(double distance, double bearing) {
        // Angular distance in radians, using an Earth radius of 6371000 m, with bearing measured
        // in degrees clockwise from north. Example: from (0, 0) with bearing 90 and 111195 m, the
        // angle is about 0.01745 rad, latitude stays 0 and longitude becomes about 1.0.
        double angularDistance = distance / 6371000.0d;
        double latRad = Math.toRadians(this.latitude);
        double lonRad = Math.toRadians(this.longitude);
        double bearingRad = Math.toRadians(bearing);
        double asin = Math.asin((Math.sin(latRad) * Math.cos(angularDistance)) + (Math.cos(latRad) * Math.sin(angularDistance) * Math.cos(bearingRad)));
        double atan2 = lonRad + Math.atan2(Math.sin(bearingRad) * Math.sin(angularDistance) * Math.cos(latRad), Math.cos(angularDistance) - (Math.sin(latRad) * Math.sin(asin)));
        double degrees = Math.toDegrees(asin);
        double lonDegrees = Math.toDegrees(atan2);
        // Folds a latitude past a pole back into range and moves the longitude to the opposite
        // meridian.
        if (degrees > 90.0d) {
            degrees = 180 - degrees;
            lonDegrees += (double) 180;
        } else if (degrees < -90.0d) {
            degrees = ((double) -180) - degrees;
            lonDegrees += (double) 180;
        }
        // Adding 540 keeps the dividend positive for any longitude above -540. Then % 360 and the
        // subtraction of 180 wrap the value into [-180, 180): 190 becomes -170, and 180 becomes
        // -180.
        return new LatLng2(degrees, ((lonDegrees + ((double) 540)) % ((double) 360)) - ((double) 180));
    }

    public final double distanceTo(LatLng2 latLng2) {
        Intrinsics.checkNotNullParameter(latLng2, "latLng");
        double lat = this.latitude;
        double lon = this.longitude;
        float[] results = new float[1];
        // Location.distanceBetween fills results[0] with the distance in meters as a float.
        // Widening to double keeps only float precision.
        Location.distanceBetween(lat, lon, latLng2.latitude, latLng2.longitude, results);
        return (double) results[0];
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof LatLng2)) {
                return false;
            }
            LatLng2 latLng2 = (LatLng2) obj;
            // Double.compare treats 0.0 and -0.0 as different, matching the bit-based hashCode
            // below.
            if (Double.compare(this.latitude, latLng2.latitude) != 0 || Double.compare(this.longitude, latLng2.longitude) != 0) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        long latitudeBits = Double.doubleToLongBits(this.latitude);
        long longitudeBits = Double.doubleToLongBits(this.longitude);
        return (((int) (latitudeBits ^ (latitudeBits >>> 32))) * 31) + ((int) (longitudeBits ^ (longitudeBits >>> 32)));
    }

    public final String toString() {
        return "MLatLng(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
    }

    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
    }

    // Whole-degree tile; negative coordinates map to their absolute value plus one, out of range ones to 0.
    public final TileCoordinate toTile() {
        int tileLatitude;
        int tileLongitude;
        Parcelable.Creator<TileCoordinate> creator = TileCoordinate.CREATOR;
        // The flags use >= 0, so 0.0 and -0.0 both count as north or east.
        boolean isNorth = this.latitude >= 0.0d;
        boolean isEast = this.longitude >= 0.0d;
        if (this.latitude >= 0.0d) {
            tileLatitude = (int) this.latitude;
        } else {
            // The int cast truncates toward zero before adding one, so -12.3 gives 13, -12.0 also
            // gives 13, and -0.5 gives 1. -90.0 would give 91, which is over 90, so it is replaced
            // by 0 to keep TileCoordinate's range check from throwing.
            tileLatitude = (0 - ((int) this.latitude)) + 1;
            Integer latitudeValue = Integer.valueOf(tileLatitude);
            if (tileLatitude > 90) {
                latitudeValue = null;
            }
            tileLatitude = latitudeValue != null ? latitudeValue.intValue() : 0;
        }
        if (this.longitude >= 0.0d) {
            tileLongitude = (int) this.longitude;
        } else {
            // Same rule for longitude: -180.0 yields 181 and is replaced by 0.
            tileLongitude = (0 - ((int) this.longitude)) + 1;
            Integer longitudeValue = Integer.valueOf(tileLongitude);
            if (tileLongitude > 180) {
                longitudeValue = null;
            }
            tileLongitude = longitudeValue != null ? longitudeValue.intValue() : 0;
        }
        return new TileCoordinate(tileLatitude, tileLongitude, isNorth, isEast);
    }

    public final Object toLocation(kotlin.coroutines.Continuation continuation) {
        // A fresh Location gets an empty provider name and the current wall-clock time, so only
        // latitude and longitude come from this point.
        Location location = new Location("");
        location.setLatitude(this.latitude);
        location.setLongitude(this.longitude);
        location.setTime(System.currentTimeMillis());
        // 14 marks the three null arguments as defaulted.
        return LocationUtilsKt.fetchLocationData(location, LatLngInputSource.INSTANCE, null, null, null, continuation);
    }
}
