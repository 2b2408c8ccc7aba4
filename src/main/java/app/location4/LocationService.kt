/*
 * Turns address text into coordinates and back through the Android Geocoder, and fetches altitude
 * and geoid height over HTTP. geocode, reverseGeocode, fetchAltitude and fetchHeightAboveEllipsoid
 * each start a monotonic mark and wrap their work in a Result. Each then logs success or failure
 * with the elapsed time before returning. The two height lookups go through fetchUrl, which runs
 * the blocking get on the IO dispatcher. Both geocoding paths need AppLifecycleTracker.instance to
 * be set, or requireNotNull fails the call.
 */
package app.location4

import android.location.Address
import android.location.Geocoder
import app.address.LatLng2
import app.errors.toShortMessage
import app.lifecycle.AppLifecycleTracker
import app.location.forwardGeocode
import logging.ElevationLogger
import app.net.Hosts
import java.net.HttpURLConnection
import java.net.URL
import app.time.formatElapsedSince
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import kotlin.time.TimeSource

internal object LocationService {

    /** Blocking HTTP GET of [url]; the body of a 2xx answer, else an IOException. */
    fun get(url: String, headers: Map<String, String>): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Both timeouts are ten seconds in milliseconds, so a stalled connect or read throws
            // SocketTimeoutException instead of holding the thread.
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            // Reading responseCode sends the request, so the headers must be set above it; a code
            // such as 404 throws before any body is read.
            if (connection.responseCode !in 200..299) {
                throw java.io.IOException("HTTP ${connection.responseCode} from $url")
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            // Runs on success and on throw, so the connection is released either way.
            connection.disconnect()
        }
    }

    suspend fun fetchUrl(
        url: String,
    ): Result<String> {
        // runCatching turns any exception from get, including the IOException for non-2xx codes,
        // into a failed Result; no extra headers are sent.
        return withContext(Dispatchers.IO) {
            runCatching {
                get(
                    url,
                    mapOf(),
                )
            }
        }
    }

    suspend fun geocode(
        address: String,
    ): Result<Address> {
        // Taken before any work so the logged time covers the geocoder call and the error
        // handling.
        val mark = TimeSource.Monotonic.markNow()
        return runCatching {
            // The IllegalArgumentException is caught by runCatching, so a device without a
            // geocoder gets a failed Result, not a crash.
            require(Geocoder.isPresent()) {
                "Geocoder is not present"
            }
            forwardGeocode(
                geocoder = Geocoder(requireNotNull(AppLifecycleTracker.instance).localizedContext),
                address = address,
            ).let {
                require(
                    it.isNotEmpty(),
                ) {
                    "Address list is empty for address '$address'"
                }
                // Only the best match is returned; any further addresses are dropped.
                it.first()
            }
        }.recoverCatching {
            // The throw inside recoverCatching keeps the Result failed, now with an Error naming
            // the address and the first failure as its cause.
            throw Error("Failed to get address from '$address'", it)
        }.onSuccess {
            ElevationLogger.instance.info(
                "halo_location_lib",
                "Fetched address (${it.latitude},${it.longitude}) from string $address in ${TimeSource.Monotonic.formatElapsedSince(mark)}",
            )
        }.onFailure {
            ElevationLogger.instance.error(
                "halo_location_lib",
                "Failed to fetch address ${it.toShortMessage()} from string $address in ${TimeSource.Monotonic.formatElapsedSince(mark)}",
            )
        }
    }

    suspend fun reverseGeocode(
        latLng: LatLng2,
        timeout: Long,
    ): Result<Address> {
        val mark = TimeSource.Monotonic.markNow()
        return runCatching {
            require(Geocoder.isPresent()) {
                "Geocoder is not present"
            }
            // The timeout is in milliseconds; on expiry the TimeoutCancellationException is caught
            // by runCatching and then wrapped at the recoverCatching step.
            withTimeout(
                timeout,
            ) {
                // runInterruptible interrupts the blocking geocoder thread when the timeout
                // cancels this coroutine.
                runInterruptible(Dispatchers.IO) {
                // Asks for at most one address; !! turns a null list into a NullPointerException
                // that ends as a failed Result.
                Geocoder(requireNotNull(AppLifecycleTracker.instance).localizedContext).getFromLocation(
                    latLng.latitude,
                    latLng.longitude,
                    1,
                )!!
                }
            }.let {
                require(
                    it.isNotEmpty(),
                ) {
                    "Address list is empty for latLng '$latLng'"
                }
                it.first()
            }
        }.recoverCatching {
            throw Error("Failed to get address from '$latLng'", it)
        }.onSuccess {
            ElevationLogger.instance.info(
                "halo_location_lib",
                "Fetched address from latLng $latLng in ${TimeSource.Monotonic.formatElapsedSince(mark)}",
            )
        }.onFailure {
            ElevationLogger.instance.error(
                "halo_location_lib",
                "Failed to fetch address ${it.toShortMessage()} from latLng $latLng in ${TimeSource.Monotonic.formatElapsedSince(mark)}",
            )
        }
    }

    suspend fun fetchAltitude(
        latLng: LatLng2,
    ): Result<Double> {
        val mark = TimeSource.Monotonic.markNow()
        return runCatching {
            // getOrThrow rethrows the fetch failure inside this runCatching, so it is logged below
            // with this call's timing.
            val response = fetchUrl(
                Hosts.url("https://elevation.service.example/api/v1/lookup?locations=${latLng.latitude},${latLng.longitude}"),
            ).getOrThrow()
            // A missing key or an empty results array throws JSONException. That exception becomes
            // the failure as is, without the Error wrapping the geocoding paths add.
            JSONObject(response).getJSONArray("results").getJSONObject(0).getDouble("elevation")
        }.onFailure {
            ElevationLogger.instance.error(
                "halo_location_lib",
                "Failed to fetch altitude ${it.toShortMessage()} from latLng $latLng in ${TimeSource.Monotonic.formatElapsedSince(mark)}",
            )
        }.onSuccess {
            ElevationLogger.instance.info(
                "halo_location_lib",
                "Fetched altitude $it from latLng $latLng in ${TimeSource.Monotonic.formatElapsedSince(mark)}",
            )
        }
    }

    suspend fun fetchHeightAboveEllipsoid(
        latLng: LatLng2,
    ): Result<Double> {
        val mark = TimeSource.Monotonic.markNow()
        return runCatching {
            val response = fetchUrl(
                Hosts.url("https://geographiclib.sourceforge.io/cgi-bin/GeoidEval?input=${latLng.latitude}+${latLng.longitude}&option=Submit"),
            ).getOrThrow()
            // The geoid height is the five characters after the first blue font tag of the result page
            val rawR = response.substring(
                startIndex = 19 + response.indexOf(
                    string = "<font color=\"blue\">",
                ),
                endIndex = 24 + response.indexOf(
                    string = "<font color=\"blue\">",
                ),
            )
            // Each space in the slice becomes a dot, so a slice like "12 34" parses as 12.34.
            val extractedRawR = rawR.replace(" ", ".".toString())
            // Any non-numeric slice throws NumberFormatException, which runCatching turns into a
            // failed Result that onFailure logs.
            extractedRawR.toDouble()
        }.onFailure {
            ElevationLogger.instance.error(
                "halo_location_lib",
                "Failed to fetch heightAboveWS84Ellipsoid ${it.toShortMessage()} from latLng $latLng in ${TimeSource.Monotonic.formatElapsedSince(mark)}",
            )
        }.onSuccess {
            ElevationLogger.instance.info(
                "halo_location_lib",
                "Fetched heightAboveWS84Ellipsoid $it from latLng $latLng in ${TimeSource.Monotonic.formatElapsedSince(mark)}",
            )
        }
    }
}
