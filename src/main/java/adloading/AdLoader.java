/*
 * Picks one heading of a compass reading by a unit code.
 */
package adloading;

import app.geo.constants.NorthType;

import sensor.Orientation;

/** R8-merged statics under this name; here the compass's: a reading's heading from the north that unitCode (NorthType ordinal) names. */
public final class AdLoader {
    private AdLoader() {
    }

    public static int toUnitValue(Orientation orientation, int unitCode) {
        // Any code other than the MagneticNorth ordinal, unknown ones included, gives the true
        // heading.
        return unitCode == NorthType.MagneticNorth.ordinal() ? orientation.magneticValue : orientation.trueValue;
    }
}
