/*
 * Produces an address result for a location, preferring an already known Address over any further
 * lookup.
 */
package app.location2

import android.location.Address
import app.address.LatLng2
import app.address.toAddressModel
import app.location.resolveElevation
import app.location3.RequestParams
import kotlin.time.Duration.Companion.seconds

class AddressLookupCoroutine {

    suspend fun lookupAddress(
        addr: Address?,
        options: RequestParams,
        coords: LatLng2,
        language: Boolean
    ): Result<Any?>? = addr?.let { Result.success(it.toAddressModel()) } ?: if (options.requestAddress) {
        // Without an Address, resolveElevation runs with a five-second duration only when
        // requestAddress is set; otherwise the result is null.
        resolveElevation(coords, 5.seconds, language)
    } else null
}
