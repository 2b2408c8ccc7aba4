/*
 * Six named coordinate notations, with Default as the first constant.
 */
package app.address;

public enum CoordinateFormat {
    Default,
    DMS,
    DDM,
    DD,
    UTM,
    MGRS
}
