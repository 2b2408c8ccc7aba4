/*
 * Two north references; MagneticNorth has ordinal 0 and TrueNorth ordinal 1.
 */
package app.geo.constants;

public enum NorthType {
    MagneticNorth,
    TrueNorth
}
