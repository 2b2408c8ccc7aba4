/*
 * Robolectric test of the text DistanceUnit.format gives for one distance in each unit: metres,
 * feet and yards show no decimals, the others show two.
 */
package app.address;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DistanceUnitTest {

    @Test
    public void formatsMetresInEachUnitWithItsDecimals() {
        // Fixing the JVM default locale keeps the expected decimal points independent of the
        // machine running the test.
        Locale.setDefault(Locale.US);
        // 1609.344 m is one statute mile, 0.869 nautical miles, 5280 ft and 1760 yd.
        assertEquals("1609 m", DistanceUnit.Meter.format(1609.344));
        assertEquals("1.61 km", DistanceUnit.Kilometer.format(1609.344));
        assertEquals("1.00 mi", DistanceUnit.Mile.format(1609.344));
        assertEquals("0.87 nm", DistanceUnit.NauticalMile.format(1609.344));
        assertEquals("5280 ft", DistanceUnit.Foot.format(1609.344));
        assertEquals("1760 yd", DistanceUnit.Yard.format(1609.344));
    }
}
