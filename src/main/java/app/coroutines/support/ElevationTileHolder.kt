/*
 * One lookup from a LatLng2 to a nullable Double, so callers must handle null.
 */
package app.coroutines.support

import app.address.LatLng2

/** An elevation tile held in memory: the elevation at a point of it, in metres (null where it has none). */
interface ElevationTileHolder {
    fun getElevation(latLng: LatLng2): Double?
}
