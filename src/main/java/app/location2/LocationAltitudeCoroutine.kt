/*
 * Works out a mean-sea-level altitude for a Location. It first tries a direct MSL reading. Next it
 * publishes the location and reads again. Finally it subtracts a resolved height from the
 * location's ellipsoid altitude.
 */
package app.location2

import android.location.Location
import androidx.core.location.LocationCompat
import app.address.AltitudeResult
import app.address.LatLng2
import app.location.finiteOrNull
import app.location.publishLocation
import app.location.readMslAltitude
import app.location.resolveHeightAboveEllipsoid
import app.location3.RequestParams

class LocationAltitudeCoroutine {

    suspend fun resolveAltitude(
        loc: Location,
        options: RequestParams,
        coords: LatLng2,
        useGpsAcc: Boolean
    ): Result<AltitudeResult?>? {
        readMslAltitude(loc)?.let { msl ->
            return Result.success(msl)
        }

        // A missing or non-finite altitude becomes null, which skips every later fallback and
        // makes the method return null.
        val androidAltitude = loc.takeIf { it.hasAltitude() }?.altitude?.finiteOrNull()
        val androidAltitudeResult = androidAltitude?.let {
            val accuracy = if (LocationCompat.hasVerticalAccuracy(loc)) LocationCompat.getVerticalAccuracyMeters(loc).finiteOrNull() else null
            AltitudeResult(it, accuracy)
        }

        // Fallbacks run only when requestAltitude is set; for example, an ellipsoid altitude of
        // 120 m with a height of 45 m gives 75 m, and the accuracy is kept.
        return if (androidAltitudeResult != null && options.requestAltitude) {
            val published = publishLocation(loc)
            if (published.isSuccess) readMslAltitude(loc)?.let { return Result.success(it) }
            // Fall back to converting the ellipsoid altitude with the resolved height offset.
            resolveHeightAboveEllipsoid(coords, useGpsAcc).map { height ->
                AltitudeResult(
                    androidAltitudeResult.altitude - height,
                    androidAltitudeResult.accuracy
                )
            }
        } else {
            null
        }
    }

}
