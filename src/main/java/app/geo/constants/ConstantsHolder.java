/*
 * Holds one GeoConstants, created when this class is first initialized.
 */
package app.geo.constants;

public final class ConstantsHolder {
    public static final GeoConstants instance = new GeoConstants();
}
