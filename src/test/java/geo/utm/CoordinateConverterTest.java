/*
 * Checks the texts that UtmConverter and MgrsConverter build from a LatLng2 against grid values
 * worked out apart from the app.
 */
package geo.utm;

import static org.junit.Assert.assertEquals;

import app.address.LatLng2;
import app.address.LatLngText;

import org.junit.Test;

/**
 * UTM and MGRS texts of points whose grid values were worked out apart from the app, with the Krüger series
 * (WGS84, scale 0.9996): Zürich 47.3769 N 8.5417 E is zone 32, E 465403.28, N 5247150.84; 72.0 N 10.0 E is
 * zone 32, E 534489.02, N 7989218.75. MGRS: zone 32 columns J..R, even-zone rows from F.
 */
public class CoordinateConverterTest {

    @Test
    public void utmTextGivesZoneBandEastingAndNorthing() {
        // Easting 465403.28 and northing 5247150.84 are cut to whole metres, not rounded (.84
        // would round to 151), and each is prefixed with zone 32 and band T.
        assertEquals(new LatLngText("32T 465403", "32T 5247150"), new UtmConverter().convert(new LatLng2(47.3769, 8.5417)));
    }

    @Test
    public void latitude72IsInBandX() {
        // At 72.0 N the band is X, and northing 7989218.75 becomes 7989218.
        assertEquals(new LatLngText("32X 534489", "32X 7989218"), new UtmConverter().convert(new LatLng2(72.0, 10.0)));
    }

    @Test
    public void mgrsTextTruncatesMetresWithinTheSquare() {
        // Square MT keeps the metres below 100 km: 465403 gives 65403 and 5247150 gives 47150.
        assertEquals(new LatLngText("32T MT 65403", "32T MT 47150"), new MgrsConverter().convert(new LatLng2(47.3769, 8.5417)));
    }
}
