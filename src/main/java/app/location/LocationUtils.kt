/*
 * Turns Android Location fixes into the app's location model and fills in what a fix lacks:
 * address, terrain elevation, geoid height and MSL altitude. Elevation and geoid lookups share one
 * cache helper, keyed by a source prefix and a reuse radius, while addresses use a separate shared
 * holder. The small converters keep speed, bearing and accuracy values only when the fix marks
 * them present and they are finite.
 */
package app.location

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.altitude.AltitudeConverter
import android.os.Build
import androidx.core.location.LocationCompat
import app.address.AccuracyRange
import app.address.AltitudeResult
import app.address.GeoLocation
import app.address.LatLng2
import app.address.LocationSource
import app.address.PostalAddress
import app.address.toAddressModel
import app.lifecycle.AppLifecycleTracker
import app.location2.LocationSnapshotCollector
import app.location3.RequestParams
import app.location4.CachedLocationSource
import app.location4.LocationHolder
import app.location4.LocationService
import app.location4.LocationSourceRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runInterruptible
import kotlin.time.Duration

/** Distance within which a cached value of a device fix is reused, in metres. */
private const val ELEVATION_CACHE_METERS = 30.0
/**
 * A geoid height fetched within 10 km is reused, a far wider radius than elevation's 30 m.
 */
private const val GEOID_CACHE_METERS = 10_000.0
/**
 * An address found within 50 m of the new position is reused.
 */
private const val ADDRESS_CACHE_METERS = 50.0

/**
 * Builds the app's fix from an Android one: address, API elevation and MSL altitude are looked up as
 * [settings] asks (all of them when none are given).
 */
suspend fun Location.fetchLocationData(
    source: LocationSource,
    satelliteInfo: AccuracyRange? = null,
    settings: RequestParams? = null,
    address: Address? = null,
): GeoLocation = coroutineScope {
    // With no settings, all three lookups are requested.
    val requestParams = settings ?: RequestParams(true, true, true)
    // Because this runs inside coroutineScope, the function returns only after every coroutine
    // launched in the scope has finished.
    LocationSnapshotCollector(this@fetchLocationData, source, satelliteInfo, requestParams, address).collect(this)
}

/** The position of a geocoded address as an Android Location. */
fun Address.toLocation(): Result<Location> = runCatching {
    // An address that lacks either coordinate fails the Result instead of producing a Location at
    // 0, 0.
    require(hasLatitude() && hasLongitude()) { "Address has no position" }
    Location("").also {
        it.latitude = latitude
        it.longitude = longitude
        // The fix time is set to the current clock, since an address carries none.
        it.time = System.currentTimeMillis()
    }
}

/**
 * NaN and both infinities become null; finite values pass through unchanged.
 */
fun Double.finiteOrNull(): Double? = takeIf { it.isFinite() }

fun Float.finiteOrNull(): Double? = toDouble().finiteOrNull()

/**
 * Speed is kept only when the fix has one and it is finite. Its accuracy is added only when
 * present and finite, and is null otherwise.
 */
fun Location.speedOrNull(): AltitudeResult? = speed.finiteOrNull()?.takeIf { hasSpeed() }?.let {
    AltitudeResult(it, if (LocationCompat.hasSpeedAccuracy(this)) LocationCompat.getSpeedAccuracyMetersPerSecond(this).finiteOrNull() else null)
}

/**
 * Works like speedOrNull, for bearing and its accuracy in degrees.
 */
fun Location.bearingOrNull(): AltitudeResult? = bearing.finiteOrNull()?.takeIf { hasBearing() }?.let {
    AltitudeResult(it, if (LocationCompat.hasBearingAccuracy(this)) LocationCompat.getBearingAccuracyDegrees(this).finiteOrNull() else null)
}

/**
 * Asks for at most one match and turns a null answer into an empty list. Geocoder's call blocks,
 * so this belongs off the main thread.
 */
fun forwardGeocode(geocoder: Geocoder, address: String): List<Address> = geocoder.getFromLocationName(address, 1).orEmpty()

/** The altitude above mean sea level that the fix carries, if any. */
fun readMslAltitude(location: Location): AltitudeResult? =
    if (LocationCompat.hasMslAltitude(location)) {
        // The altitude is passed on as read, while its accuracy becomes null when it is absent or
        // not finite.
        AltitudeResult(
            LocationCompat.getMslAltitudeMeters(location),
            if (LocationCompat.hasMslAltitudeAccuracy(location)) LocationCompat.getMslAltitudeAccuracyMeters(location).finiteOrNull() else null,
        )
    } else null

/** Adds the MSL altitude to a fix with Android's altitude converter (API 34+). */
suspend fun publishLocation(location: Location): Result<Unit> = runCatching {
    // Below API 34 the Result fails with IllegalStateException and the converter is never created.
    check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { "No altitude converter before API 34" }
    // On the IO dispatcher, runInterruptible interrupts the blocking conversion if the coroutine
    // is cancelled.
    runInterruptible(Dispatchers.IO) {
        AltitudeConverter().addMslAltitudeToLocation(requireNotNull(AppLifecycleTracker.instance).localizedContext, location)
    }
}

/**
 * The source registered for the prefix must be a CachedLocationSource, or the cast throws.
 */
private fun cache(prefix: String) = LocationSourceRegistry.getSource(prefix) as CachedLocationSource

/**
 * With useCache, a value stored within meters of latLng is returned without fetching; a fetched
 * success is stored at latLng, and a failure is not stored. Example: an elevation fetched at a
 * point is reused for a point 20 m away, but a point 40 m away triggers a new fetch.
 */
private suspend fun cached(prefix: String, meters: Double, latLng: LatLng2, useCache: Boolean, fetch: suspend () -> Result<Double>): Result<Double> {
    if (useCache) cache(prefix).findWithin(meters, latLng)?.let { return Result.success(it) }
    return fetch().onSuccess { if (useCache) cache(prefix).store(it, latLng) }
}

/** Height of the geoid above the WGS84 ellipsoid at [latLng]; a device fix reuses one fetched nearby. */
suspend fun resolveHeightAboveEllipsoid(latLng: LatLng2, useCache: Boolean): Result<Double> =
    cached("geoid_", GEOID_CACHE_METERS, latLng, useCache) { LocationService.fetchHeightAboveEllipsoid(latLng) }

/** Terrain elevation at [latLng] from the elevation service; a device fix reuses one fetched nearby. */
suspend fun resolveAltitude(latLng: LatLng2, useCache: Boolean): Result<AltitudeResult?> =
    cached("elevation_", ELEVATION_CACHE_METERS, latLng, useCache) { LocationService.fetchAltitude(latLng) }
        .map { AltitudeResult(it, null) }

/** The address at [latLng] by reverse geocoding within [timeout]; a device fix reuses the last one found nearby. */
suspend fun resolveElevation(latLng: LatLng2, timeout: Duration, useCache: Boolean): Result<PostalAddress> {
    // One shared holder keeps the last address found, paired with its position; every cached
    // lookup replaces that pair.
    val holder = LocationHolder.sharedLazy.value as LocationHolder
    if (useCache) holder.findNearest(ADDRESS_CACHE_METERS, latLng)?.let { return Result.success(it) }
    // The timeout reaches the service in whole milliseconds, so 1.5 s becomes 1500.
    return LocationService.reverseGeocode(latLng, timeout.inWholeMilliseconds).map { it.toAddressModel() }
        .onSuccess { if (useCache) holder.nearest = Pair(latLng, it) }
}
