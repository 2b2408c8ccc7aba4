/*
 * Keeps a magnetic declination value current while fused orientation updates are active.
 * startOrientationUpdates checks for a magnetometer, seeds declination from the last known
 * location, requests orientation updates on the main thread and then subscribes this object to the
 * location reader, so each later fix passes through onLocationUpdate into a companion
 * GeomagneticField helper. The registered flag guards both ends: a second start is a no-op, and
 * unregister does nothing unless a start ran to completion.
 */
package app.tasks

import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.os.Build
import android.os.Handler
import app.address.GeoLocation
import com.google.android.gms.common.util.concurrent.HandlerExecutor
import app.lifecycle.AppLifecycleTracker
import com.google.android.gms.location.DeviceOrientationRequest
import app.location3.LocationCallback
import locationreader.LocationReader
import app.location3.ReaderState
import com.google.android.gms.common.internal.Preconditions
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor
import kotlinx.coroutines.tasks.await
import com.google.android.gms.location.LocationServices
import kotlin.time.Duration

class OrientationSensor(private val mode: Int) : LocationCallback {
    override fun onLocationUpdate(geoLocation: GeoLocation) {
        // Overwrites declination on every fix: mode 0 goes through getDeclinationFromFix, any
        // other mode through getDeclinationFromLocation.
        declination = when (mode) {
            0 -> getDeclinationFromFix(geoLocation = geoLocation)
            else -> getDeclinationFromLocation(geoLocation = geoLocation)
        }
    }

    override fun onStateChanged(readerState: ReaderState) {}

    companion object {
        fun getDeclinationFromLocation(geoLocation: GeoLocation): Float {
            val l: Location = geoLocation.legacyLocation
            // GeomagneticField takes latitude and longitude in degrees, altitude in metres and a
            // time in epoch milliseconds; a fix whose time is 0 or negative falls back to the
            // current clock.
            return GeomagneticField(
                l.latitude.toFloat(),
                l.longitude.toFloat(),
                l.altitude.toFloat(),
                (l.time.takeIf { it > 0L } ?: System.currentTimeMillis())
            ).getDeclination()
        }

        fun getDeclinationFromFix(geoLocation: GeoLocation): Float {
            val l: Location = geoLocation.legacyLocation
            return GeomagneticField(
                l.latitude.toFloat(),
                l.longitude.toFloat(),
                l.altitude.toFloat(),
                (l.time.takeIf { it > 0L } ?: System.currentTimeMillis())
            ).getDeclination()
        }
    }

    /**
     * These are resolved once at construction, and requireNotNull throws IllegalArgumentException
     * if the lifecycle tracker or the location reader has no instance yet.
     */
    val locationClient = LocationServices.getFusedOrientationProviderClient(
        requireNotNull(AppLifecycleTracker.instance).localizedContext
    )
    val sensorManager = requireNotNull(
        requireNotNull(AppLifecycleTracker.instance).localizedContext.getSystemService(
            SensorManager::class.java
        )
    )
    /**
     * Declination in degrees from the latest location seen, or null before the first fix and after
     * unregister.
     */
    var declination: Float? = null
        private set

    val locationState = requireNotNull(LocationReader.instance)

    // Mode 1 gets a mode 1 listener, every other mode a mode 0 listener
    private val listener = OrientationListener(
        sensorEventCallback = this,
        mode = if (mode == 1) 1 else 0
    )

    val listeners = mutableSetOf<Any>()

    var registered = false



    suspend fun startOrientationUpdates(updateInterval: Duration): Result<Unit> {
        return runCatching {
            if (registered) {
                return@runCatching
            }

            val magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
            // require throws inside runCatching, so a device without a magnetometer yields a
            // failed Result rather than an exception.
            require(magneticFieldSensor != null) { "No Magnetic field sensor" }

            // Declination from the last known location
            declination = locationState.locationClient.getLastLocation()?.let {
                if (mode == 0) getDeclinationFromFix(it) else getDeclinationFromLocation(it)
            }
            // For example, 200 ms gives 200000; a negative duration or Duration.INFINITE, which
            // converts to Long.MAX_VALUE, fails this check and ends in a failed Result.
            val intervalMicros = updateInterval.inWholeMicroseconds
            Preconditions.checkArgument(
                intervalMicros >= 0L && intervalMicros < Long.MAX_VALUE,
                "Invalid interval: $intervalMicros should be greater than or equal to 0. Note: Long.MAX_VALUE is not a valid interval."
            )
            val request = DeviceOrientationRequest.Builder(intervalMicros).build()

            val context = requireNotNull(AppLifecycleTracker.instance).localizedContext
            // Updates are delivered on the main thread; before API 28 a handler-based executor
            // over the main looper provides this.
            val executor: Executor = if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P)
                ContextCompat.getMainExecutor(context)
            else
                HandlerExecutor(context.mainLooper)

            // await suspends until the request task completes and rethrows its failure, so on
            // error the object is neither added to the reader nor marked registered.
            locationClient.requestOrientationUpdates(request, executor, listener).await()
            locationState.listeners.add(this@OrientationSensor)
            registered = true
        }
    }

    fun unregister() {
        if (!registered) {
            return
        }
        val listenerType = OrientationListener::class.java.simpleName
        Preconditions.checkNotNull(listener, "Listener must not be null")
        Preconditions.checkNotEmpty(listenerType, "Listener type must not be empty")
        // Stops orientation updates and location callbacks, then clears declination so no stale
        // value outlives the registration.
        locationClient.removeOrientationUpdates(listener)
        locationState.removeListener(this)
        declination = null
        registered = false
    }
}
