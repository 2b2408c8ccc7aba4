/*
 * Fetches altitude through resolveAltitude only when requestAltitudeApi is set; otherwise it
 * returns null, meaning no result rather than a failed Result.
 */
package app.location2

import app.address.AltitudeResult
import app.address.LatLng2
import app.location.resolveAltitude
import app.location3.RequestParams

class LocationFetchCoroutine {
    suspend fun fetchAltitude(
        options: RequestParams,
        coords: LatLng2,
        useGpsAcc: Boolean
    ): Result<AltitudeResult?>? = if (options.requestAltitudeApi) {
        resolveAltitude(coords, useGpsAcc)
    } else null
}
