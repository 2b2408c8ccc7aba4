/*
 * Builds a GeoLocation from one Android Location fix. Elevation lookup, address lookup and
 * altitude resolution run as concurrent async tasks in the caller's scope, while the coordinate,
 * speed and bearing are read directly from the fix. Any lookup that fails or returns nothing
 * leaves only its own field null.
 */
package app.location2

import android.location.Address
import android.location.Location
import app.address.AccuracyRange
import app.address.AddressInputSource
import app.address.BluetoothSource
import app.address.Coordinate
import app.address.FusedSource
import app.address.GeoLocation
import app.address.GpsSource
import app.address.LatLng2
import app.address.LatLngInputSource
import app.address.LocationSource
import app.address.PostalAddress
import app.location.finiteOrNull
import app.location.bearingOrNull
import app.location.speedOrNull
import app.location3.RequestParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * collect passes satelliteInfo and location through to the result unchanged, and hands address
 * only to the address lookup.
 */
internal class LocationSnapshotCollector(
    private val location: Location,
    private val source: LocationSource,
    private val satelliteInfo: AccuracyRange?,
    private val settings: RequestParams,
    private val address: Address?,
) {
    @OptIn(ExperimentalTime::class)
    suspend fun collect(scope: CoroutineScope): GeoLocation {
        val latLng = LatLng2(location.latitude, location.longitude)
        // Typed-in addresses or coordinates count as low accuracy, and sensor sources count as
        // high. The when has no else branch, so every new LocationSource subtype needs a branch
        // here.
        val highAccuracy = when (source) {
            is AddressInputSource, is LatLngInputSource -> false
            is BluetoothSource, is FusedSource, is GpsSource -> true
        }
        // All three tasks start before anything is awaited, so they run at the same time inside
        // the given scope.
        val elevationDeferred = scope.async {
            LocationFetchCoroutine().fetchAltitude(
                settings,
                latLng,
                highAccuracy,
            )
        }
        val addressDeferred = scope.async {
            AddressLookupCoroutine().lookupAddress(
                address,
                settings,
                latLng,
                highAccuracy,
            )
        }
        val altitudeDeferred = scope.async {
            LocationAltitudeCoroutine().resolveAltitude(
                location,
                settings,
                latLng,
                highAccuracy,
            )
        }

        // Accuracy is kept only when the fix reports one and it is finite, so a missing, NaN or
        // infinite value becomes null.
        val coordinate = Coordinate(
            latLng,
            Instant.fromEpochMilliseconds(location.time),
            if (location.hasAccuracy()) location.accuracy.finiteOrNull() else null,
            source,
        )
        // A null deferred value and a failed Result both collapse to null. Awaiting altitude first
        // does not hold up the other lookups, which are already running.
        val altitudeResult = altitudeDeferred.await()?.getOrNull()
        val speedResult = location.speedOrNull()
        val bearingResult = location.bearingOrNull()
        val elevationResult = elevationDeferred.await()?.getOrNull()
        val postalAddress = addressDeferred.await()?.getOrNull()

        // Only the altitude of the elevation result is used.
        return GeoLocation(
            coordinate,
            altitudeResult,
            elevationResult?.altitude,
            speedResult,
            bearingResult,
            postalAddress as PostalAddress?,
            satelliteInfo,
            location,
        )
    }
}
