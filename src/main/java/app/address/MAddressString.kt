/*
 * Turns a stored address string into a GeoLocation by geocoding it, converting the found address,
 * then fetching location data tagged as address input.
 */
package app.address

import android.os.Parcelable
import app.location.fetchLocationData
import app.location.toLocation
import app.location4.LocationService
import kotlinx.parcelize.Parcelize

@Parcelize
data class MAddressString(
    val value: String
) : Parcelable {

    suspend fun resolveLocation(): Result<GeoLocation> {
        return LocationService.geocode(value).mapCatching { address ->
            Pair(address.toLocation().getOrThrow(), address)
        }.getOrElse {
            // Returns from resolveLocation itself, so a geocoding or conversion failure skips the
            // fetch step.
            return Result.failure(it)
        }.run {
            runCatching {
                first.fetchLocationData(
                    source = AddressInputSource.INSTANCE,
                    address = second
                )
            }
        }
    }
}
