/*
 * Distance units, each with a factor for how many of it make one meter and a formatter that
 * renders a meter value with a fixed suffix and precision.
 */
package app.address;

import errors.ExhaustiveException;

import java.util.Arrays;

public enum DistanceUnit {
    Meter,
    Kilometer,
    Mile,
    NauticalMile,
    Foot,
    Yard;

    public final String format(double d) {
        int decimals;
        String str;
        // Input is in meters, and Meter's factor is 1, so this is d times this unit's factor. For
        // example, Kilometer with 1500.0 gives 1.5.
        double converted = (unitsPerMeter() / Meter.unitsPerMeter()) * d;
        int ordinal = ordinal();
        // Kilometer, Mile and NauticalMile show two decimals and the rest show none. So 1500 m as
        // Kilometer prints "1.50 km", and 10 m as Foot prints "33 ft".
        if (ordinal == 1 || ordinal == 2 || ordinal == 3) {
            decimals = 2;
        } else {
            decimals = 0;
        }
        switch (ordinal()) {
            case 0:
                str = "m";
                break;
            case 1:
                str = "km";
                break;
            case 2:
                str = "mi";
                break;
            case 3:
                str = "nm";
                break;
            case 4:
                str = "ft";
                break;
            case 5:
                str = "yd";
                break;
            default:
                throw new ExhaustiveException(0, 0);
        }
        // String.format uses the default locale, so the decimal separator can differ between
        // devices.
        return String.format("%." + decimals + "f " + str, Arrays.copyOf(new Object[]{Double.valueOf(converted)}, 1));
    }

    public final double unitsPerMeter() {
        switch (ordinal()) {
            case 0:
                return 1.0d;
            case 1:
                return 0.001d;
            case 2:
                return 6.21371192E-4d;
            case 3:
                return 5.39956803E-4d;
            case 4:
                return 3.2808399d;
            case 5:
                return 1.0936133d;
            default:
                throw new ExhaustiveException(0, 0);
        }
    }
}
