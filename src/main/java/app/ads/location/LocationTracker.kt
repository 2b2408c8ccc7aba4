/*
 * Wraps the fused location client for a LocationReader. start registers for high-accuracy updates
 * and for satellite status. Each fix is converted into a GeoLocation on the main thread and handed
 * to the reader. Availability callbacks move the state between Connecting and Running, and each
 * change is reported to the reader, while stopUpdates sets Stopped silently. The last converted
 * fix is kept, so fetchLocation can answer without asking the providers again.
 */
package app.ads.location

import android.content.Context
import android.location.GnssStatus
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import app.address.AccuracyRange
import app.address.FusedSource
import app.address.GeoLocation
import app.lifecycle.AppLifecycleTracker
import app.location.fetchLocationData
import app.location3.ReaderState
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import locationreader.LocationReader

/**
 * The location reader's fused location client: once started it runs fused location updates every
 * [intervalMillis], turns each fix into a GeoLocation for the reader, and reports its state (Connecting until
 * a provider is available, then Running; FailedToStart when the updates can't be had).
 */
class LocationTracker(val reader: LocationReader, val intervalMillis: Long) {

    /**
     * SupervisorJob keeps one failed conversion from cancelling the scope, and Main.immediate
     * keeps the work on the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** Satellite info of the receiver, given to each fix. */
    var accuracyRange: AccuracyRange? = null

    /**
     * Only setState and stopUpdates change it. While it is Stopped, availability callbacks are
     * ignored.
     */
    private var currentState = ReaderState.Stopped
    private var lastLocation: GeoLocation? = null

    val state: ReaderState get() = currentState

    /**
     * Read on every use. requireNotNull throws IllegalArgumentException when the tracker has no
     * instance.
     */
    private val context: Context get() = requireNotNull(AppLifecycleTracker.instance).localizedContext

    /**
     * Created on first use, with the context of that moment.
     */
    private val client by lazy { LocationServices.getFusedLocationProviderClient(context) }

    private val callback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // Only the newest fix of a batch is processed, and an empty result is ignored.
            val location = result.lastLocation ?: return
            scope.launch { processLocation(location) }
        }

        override fun onLocationAvailability(availability: LocationAvailability) {
            if (currentState != ReaderState.Stopped) {
                setState(if (availability.isLocationAvailable) ReaderState.Running else ReaderState.Connecting)
            }
        }
    }

    private val gnssCallback = object : GnssStatus.Callback() {
        override fun onSatelliteStatusChanged(status: GnssStatus) {
            // Counts the satellites used in the fix against all visible ones, so 7 of 12 gives
            // AccuracyRange(7, 12). Each status update replaces it, and later fixes read the
            // newest value.
            accuracyRange = AccuracyRange((0 until status.satelliteCount).count { status.usedInFix(it) }, status.satelliteCount)
        }
    }

    /** Sets the state and tells the reader of a change. */
    fun setState(newState: ReaderState) {
        // Setting the same state again does not notify the reader.
        if (currentState != newState) {
            currentState = newState
            reader.onStateChanged(newState)
        }
    }

    suspend fun start() {
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, intervalMillis).build()
        // A failure of either registration sets FailedToStart. Success sets no state here.
        runCatching {
            client.requestLocationUpdates(request, callback, Looper.getMainLooper()).await()
            (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                .registerGnssStatusCallback(gnssCallback, Handler(Looper.getMainLooper()))
        }.onFailure {
            setState(ReaderState.FailedToStart)
        }
    }

    /** Stops the updates; the reader sets its own state after. */
    fun stopUpdates() {
        client.removeLocationUpdates(callback)
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).unregisterGnssStatusCallback(gnssCallback)
        // Assigned directly rather than through setState, so the reader isn't told.
        currentState = ReaderState.Stopped
    }

    suspend fun processLocation(location: Location) {
        // The fix is stored before the reader hears of it, so getLastLocation already returns it
        // inside onLocationUpdate.
        val geoLocation = location.fetchLocationData(FusedSource.INSTANCE, accuracyRange, reader.config)
        lastLocation = geoLocation
        reader.onLocationUpdate(geoLocation)
    }

    /** The newest fix the providers have, or null. */
    suspend fun getLastLocation2(): Location? = client.lastLocation.await()

    /** The last fix of the updates, else the providers' last fix made into a GeoLocation. */
    suspend fun fetchLocation(): GeoLocation? =
        lastLocation ?: getLastLocation2()?.fetchLocationData(FusedSource.INSTANCE, accuracyRange, reader.config)

    /**
     * Returns only the stored fix and never asks the providers.
     */
    fun getLastLocation(): GeoLocation? = lastLocation
}
