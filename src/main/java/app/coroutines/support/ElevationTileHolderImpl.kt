/*
 * Maps one tile coordinate to a one-degree box and estimates elevations inside it from a grid of
 * short samples. The constructor turns the tile's hemisphere flags into signed corner coordinates.
 * getElevation passes those bounds and the grid to the interpolator and rethrows any failure as an
 * Error naming the point and tile. Equality and hashing use only the tile coordinate, so holders
 * for the same tile are equal whatever their data.
 */
package app.coroutines.support

import app.address.LatLng2
import app.address.TileCoordinate
import kotlin.math.abs
import kotlin.math.max

/** Clamps into 0..[maximumValue] (the stdlib's coerceIn). */
private fun Int.coerceInInt(maximumValue: Int): Int = coerceIn(0, maximumValue)

class ElevationTileHolderImpl(val latLngTile: TileCoordinate, val data: Array<ShortArray>) : ElevationTileHolder {

    // South-west corner, with latitude and longitude negated for southern or western tiles.
    val minCorner: LatLng2

    val maxCorner: LatLng2

    init {
        val latStart = latLngTile.latitude
        val lngStart = latLngTile.longitude
        this.minCorner = LatLng2(
            (if (latLngTile.isNorth) latStart else -latStart).toDouble(),
            (if (latLngTile.isEast) lngStart else -lngStart).toDouble(),
        )

        // Ends beyond the valid range fall back to 0
        val latEnd = if (latLngTile.isNorth) {
            (latStart + 1).takeIf {
                // Example: a northern tile at latitude 89 ends at 90, but one at 90 gets 91, which
                // fails the check and becomes 0. Southern tiles skip the check, so latitude 10
                // south spans -10 to -9.
                it <= 90
            } ?: 0
        } else {
            -latStart + 1
        }
        // Likewise, an eastern tile at longitude 179 ends at 180, while one at 180 ends at 0.
        val lngEnd = if (latLngTile.isEast) {
            (lngStart + 1).takeIf {
                it <= 180
            } ?: 0
        } else {
            -lngStart + 1
        }
        // The interpolator treats this corner's latitude as grid row 0, so rows run north to
        // south.
        this.maxCorner = LatLng2(
            latEnd.toDouble(),
            lngEnd.toDouble(),
        )
    }

    override fun getElevation(latLng: LatLng2): Double {
        return try {
            interpolateElevation(
                latLng,
                data,
                minCorner.latitude,
                maxCorner.latitude,
                minCorner.longitude,
                maxCorner.longitude,
            )
        } catch (e: Throwable) {
            // Any throwable, including an index error from an empty grid, comes out as an Error
            // carrying the point and tile.
            throw Error("Failed to get elevation for $latLng in tile $latLngTile", e)
        }
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            javaClass != other?.javaClass -> false
            else -> (other as ElevationTileHolderImpl).latLngTile == latLngTile
        }
    }

    override fun hashCode(): Int {
        return latLngTile.hashCode()
    }

    override fun toString(): String {
        return "ElevationTileHolderImpl(latLngTile=$latLngTile)"
    }

    companion object {
        // Inverse-distance weighting of the four surrounding grid samples
        private fun interpolateElevation(
            latLng: LatLng2,
            data: Array<ShortArray>,
            minLat: Double,
            maxLat: Double,
            minLng: Double,
            maxLng: Double,
        ): Double {
            val rows = data.size
            val cols = data[0].size

            // Fractional grid position: x counts columns east of minLng and y counts rows south of
            // maxLat. Example: with 3600 columns over one degree, longitude minLng + 0.5 gives
            // xProportion 1800.0.
            val xProportion = (latLng.longitude - minLng) / ((maxLng - minLng) / cols)
            val yProportion = (maxLat - latLng.latitude) / ((maxLat - minLat) / rows)

            // toInt truncates toward zero, so a point slightly west or north of the tile gets
            // index 0, not -1.
            val x = xProportion.toInt()
            val y = yProportion.toInt()

            // On the last column or row the neighbour reuses the same index, so two of the four
            // samples coincide.
            val x2 = (x + 1).takeIf {
                it < cols
            } ?: x
            val y2 = (y + 1).takeIf {
                it < rows
            } ?: y

            // Clamping keeps points beyond the tile's far edges on the edge samples.
            val xClamped = x.coerceInInt(cols - 1)
            val yClamped = y.coerceInInt(rows - 1)
            val x2Clamped = x2.coerceInInt(cols - 1)
            val y2Clamped = y2.coerceInInt(rows - 1)

            val distX = xProportion.toDouble()
            val distY = yProportion.toDouble()

            val d1 = chebyshevDistance(
                distX,
                distY,
                xClamped.toDouble(),
                yClamped.toDouble(),
            )
            val d2 = chebyshevDistance(
                distX,
                distY,
                xClamped.toDouble(),
                y2Clamped.toDouble(),
            )
            val d3 = chebyshevDistance(
                distX,
                distY,
                x2Clamped.toDouble(),
                yClamped.toDouble(),
            )
            val d4 = chebyshevDistance(
                distX,
                distY,
                x2Clamped.toDouble(),
                y2Clamped.toDouble(),
            )

            // An exact grid hit returns that sample as it is.
            if (d1 == 0.0) return data[yClamped][xClamped].toDouble()
            if (d2 == 0.0) return data[y2Clamped][xClamped].toDouble()
            if (d3 == 0.0) return data[yClamped][x2Clamped].toDouble()
            if (d4 == 0.0) return data[y2Clamped][x2Clamped].toDouble()
            // Inverse distances normalised to sum to 1. Example: at (0.25, 0) the distances are
            // 0.25, 1, 0.75 and 1, giving weights 4, 1, 1.333 and 1 over 7.333, so the nearest
            // sample gets about 0.545.
            val w1 = 1.0 / d1
            val w2 = 1.0 / d2
            val w3 = 1.0 / d3
            val w4 = 1.0 / d4

            val total = w1 + w2 + w3 + w4
            val ww1 = w1 / total
            val ww2 = w2 / total
            val ww3 = w3 / total
            val ww4 = w4 / total

            return ww1 * data[yClamped][xClamped] +
                ww2 * data[y2Clamped][xClamped] +
                ww3 * data[yClamped][x2Clamped] +
                ww4 * data[y2Clamped][x2Clamped]
        }

        /**
         * Distance in grid cells along the worse axis; for example, (0.25, 0.6) to (0, 1) gives
         * max(0.25, 0.4) = 0.4.
         */
        private fun chebyshevDistance(x1: Double, y1: Double, x2: Double, y2: Double): Double {
            return max(abs(x1 - x2), abs(y1 - y2))
        }
    }

}
