/*
 * ENTRIES is built once as a read-only list in declaration order, so callers can index into it or
 * step through it without copying values().
 */
package app.elevation2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The map style of the terrain radar; the order is the order the map-type button cycles through.
 */
public enum MapType {
    Normal,
    Satellite,
    Terrain,
    Hybrid;

    public static final List<MapType> ENTRIES = Collections.unmodifiableList(Arrays.asList(values()));
}
