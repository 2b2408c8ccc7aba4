/*
 * Joins hemisphere letters with degrees padded to two digits for latitude and three for longitude,
 * so 7 north, 9 east gives N07E009.
 */
package app.tiles

import app.address.TileCoordinate

/** Names of the 1°x1° elevation tiles, as in N47E011 or S05W073. */
object TileNaming {
    @JvmStatic
    fun formatPosition(tile: TileCoordinate): String =
        (if (tile.isNorth) "N" else "S") + tile.latitude.toString().padStart(2, '0') +
            (if (tile.isEast) "E" else "W") + tile.longitude.toString().padStart(3, '0')
}
