/*
 * Converts latitude and longitude to UTM zone, latitude band, easting and northing with a series
 * expansion on an ellipsoid fixed in the constructor. computeUtm writes its results to four
 * mutable fields, which convert and the MGRS subclass read straight after the call, so each
 * instance holds only the latest conversion. convert formats them as two strings: zone and band
 * followed by whole-metre easting, or by whole-metre northing.
 */
package geo.utm;

import app.address.LatLng2;
import app.address.LatLngText;
import kotlin.jvm.internal.Intrinsics;


public class UtmConverter implements CoordinateConverter {
    public static final char[] bandLetters = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    public final double eccentricity;
    public final double eccentricitySquared;
    public final double secondEccentricitySquared;
    /**
     * Outputs of the last computeUtm call, overwritten by each call.
     */
    public int zoneNumber;
    public int bandIndex;
    public double easting;
    public double northing;

    /**
     * a and f give the semi-minor axis b = (1 − f)·a; e² comes from the axis ratio, and the second
     * eccentricity squared is e²/(1 − e²).
     */
    public UtmConverter() {
        final double a = 6378137.0;
        final double f = 1.0 / 298.2572236;
        final double b = (1.0 - f) * a;
        this.eccentricity = Math.sqrt(1.0 - Math.pow(b, 2.0) / Math.pow(a, 2.0));
        this.eccentricitySquared = 1.0 - (b / a) * (b / a);
        this.secondEccentricitySquared = this.eccentricity * this.eccentricity / (1.0 - Math.pow(this.eccentricity, 2.0));
    }

    @Override
    public LatLngText convert(LatLng2 latLng) {
        Intrinsics.checkNotNullParameter(latLng, "latLng");
        double lat = latLng.latitude;
        double lon = latLng.longitude;
        this.computeUtm(lat, lon);
        char bandLetter = bandLetters[this.bandIndex];
        String zoneStr = String.valueOf(this.zoneNumber);
        // Casting truncates to whole metres, so 5800123.9 becomes 5800123.
        String northingStr = String.valueOf((int) this.northing);
        String eastingStr = String.valueOf((int) this.easting);
        Intrinsics.checkNotNullParameter(zoneStr, "longitudeZone");
        Intrinsics.checkNotNullParameter(eastingStr, "easting");
        Intrinsics.checkNotNullParameter(northingStr, "northing");
        // Zone 32, band 'U' and easting 500000 give "32U 500000" as the first string.
        String startOfCoords = zoneStr + bandLetter + " ";
        return new LatLngText(startOfCoords + eastingStr, startOfCoords + northingStr);
    }

    public final void computeUtm(double latitude, double longitude) {
        double latRad = latitude * Math.PI / 180.0;
        // Zones are 6° wide starting at −180°; longitude 9.0 gives floor(189/6) + 1 = 32, whose
        // central meridian zoneMid is 6·31 + 3 − 180 = 9.
        double longZoneNum = Math.floor((longitude + 180.0) / 6.0) + 1.0;
        double zoneMid = 6.0 * (longZoneNum - 1.0) + 3.0 - 180.0;
        int bandIdx = 0;
        // Bands are 8° tall from −80°, and index 2 is 'C'; latitude 52.5 gives floor(132.5/8)+2 =
        // 18, 'U'. Band X spans 72 to 84; latitude ≤ −80 keeps index 0, 'A'.
        if (latitude > -80.0 && latitude < 72.0) {
            bandIdx = (int) (Math.floor((latitude + (double) 80) / (double) 8) + 2);
        } else if (latitude >= 72.0 && latitude <= 84.0) {
            bandIdx = 21;
        } else if (latitude > 84.0) {
            bandIdx = 23;
        }
        double a = 6378137.0;
        double eSinSquared = Math.pow(this.eccentricity * Math.sin(latRad), 2.0);
        double nu = a / Math.sqrt(1 - eSinSquared);
        double tanSquared = Math.pow(Math.tan(latRad), 2.0);
        double cosSquared = Math.pow(Math.cos(latRad), 2.0);
        double eccPrimeSquared = this.secondEccentricitySquared;
        double c = cosSquared * eccPrimeSquared;
        // Angular distance from the zone's central meridian in radians, scaled by cos(latitude);
        // it is zero on the meridian.
        double aa = Math.cos(latRad) * ((longitude - zoneMid) * Math.PI / 180.0);
        double b0 = this.eccentricitySquared;
        // meridional arc length from the equator
        double mer = ((45.0 * b0 / 1024.0 + 0.05859375) * (b0 * b0) * Math.sin(latRad * 4.0)
                + ((1.0 - ((b0 * 5.0 / 256.0 + 0.046875) * b0 + 0.25) * b0) * latRad
                - ((b0 * 45.0 / 1024.0 + 0.09375) * b0 + 0.375) * b0 * Math.sin(2.0 * latRad))
                - b0 * b0 * b0 * 0.011393229166666666 * Math.sin(latRad * 6.0)) * a;
        double aaSquared = aa * aa;
        double tanFourth = tanSquared * tanSquared;
        double b1 = nu * 0.9996 * aa;
        // 0.9996 is the central-meridian scale factor and 500000 the false easting, so a point on
        // the central meridian gets an easting of exactly 500000.
        double eastingZone = (((c * 72.0 + (5.0 - 18.0 * tanSquared + tanFourth) - eccPrimeSquared * 58.0) * aaSquared / 120.0
                + (1.0 - tanSquared + c) / 6.0) * aaSquared + 1.0) * b1 + 500000;
        double b2 = ((((c * 600.0 + (61.0 - tanSquared * 58.0 + tanFourth) - eccPrimeSquared * 330.0) * aaSquared / 720.0
                + (4.0 * c * c + (9.0 * c + (5.0 - tanSquared))) / 24.0) * aaSquared + 0.5) * aaSquared * (Math.tan(latRad) * nu) + mer)
                * 0.9996;
        // false northing for the southern hemisphere
        double northingZone = b2 < 0.0 ? b2 + (10000000) : b2;

        // The fields are assigned only after all the maths is done.
        this.zoneNumber = (int) longZoneNum;
        this.bandIndex = bandIdx;
        this.easting = eastingZone;
        this.northing = northingZone;
    }
}
