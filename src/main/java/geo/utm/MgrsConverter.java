/*
 * Builds MGRS-style references by running the inherited UTM computation, then deriving two 100 km
 * square letters and five-digit offsets from the stored easting and northing. Both returned
 * strings share zone, band and square letters; the first ends in the easting digits, the second in
 * the northing digits.
 */
package geo.utm;

import app.address.LatLng2;
import app.address.LatLngText;


import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;


public final class MgrsConverter extends UtmConverter {
    @Override
    public final LatLngText convert(LatLng2 latLng) {
        Intrinsics.checkNotNullParameter(latLng, "latLng");
        this.computeUtm(latLng.latitude, latLng.longitude);
        double zoneOffset = (this.zoneNumber - 1) * 8;
        // Adding 23 mod 24 steps the index back one with wraparound; zone 32, easting 500000:
        // floor(5 + 248) = 253, 253 % 24 = 13, giving index 12, 'N'.
        int mgrsColIndex = ((int) Math.floor(this.easting / 100000.0 + zoneOffset) % 24 + 23) % 24;
        char[] cArr = bandLetters;
        char bandLetterMgrsCol = cArr[mgrsColIndex];
        int mgrsRowIndex = (int) Math.floor(this.northing / 100000.0);
        double halfZone = this.zoneNumber / 2.0;
        // even zones shift the row letters by five
        if (halfZone == Math.floor(halfZone)) {
            mgrsRowIndex += 5;
        }
        double bandLetterNorthingInc = 20;
        // The row index wraps every 20, so only the first 20 letters, A to V, are used; northing
        // 5800000 in zone 32 gives 58 + 5 = 63, then 63 − 60 = 3, 'D'.
        char bandLetterMgrsRow = cArr[mgrsRowIndex - (int) (Math.floor(mgrsRowIndex / 20.0) * bandLetterNorthingInc)];
        String eastingStr = formatCoordinate(this.easting);
        String northingStr = formatCoordinate(this.northing);
        char bandLetter = cArr[this.bandIndex];
        String zoneStr = String.valueOf(this.zoneNumber);
        Intrinsics.checkNotNullParameter(zoneStr, "longitudeZone");
        return new LatLngText(
                new StringBuilder().append(zoneStr).append(bandLetter).append(" ").append(bandLetterMgrsCol).append(bandLetterMgrsRow).append(" ").append(eastingStr).toString(),
                new StringBuilder().append(zoneStr).append(bandLetter).append(" ").append(bandLetterMgrsCol).append(bandLetterMgrsRow).append(" ").append(northingStr).toString());
    }

    /**
     * Returns metres within the 100 km square as exactly five digits, truncated as MGRS references are.
     */
    public static String formatCoordinate(final double coordinate) {
        double gridSquare = 100000;
        // Metres within the square: 5812345.6 gives 12345, while 345 is padded to 00000345 and cut
        // back to 00345.
        String coordinateStrPadStart = String.format("%d",
                Arrays.copyOf(new Object[]{Integer.valueOf((int) Math.floor(coordinate - Math.floor(coordinate / gridSquare) * gridSquare))}, 1));
        if ((coordinateStrPadStart).length() < 5) {
            coordinateStrPadStart = String.format("00000%s", Arrays.copyOf(new Object[]{coordinateStrPadStart}, 1));
        }
        String lastDigits = coordinateStrPadStart.substring((coordinateStrPadStart).length() - 5);
        return lastDigits;
    }
}
