/*
 * Converts each fused DeviceOrientation into an Orientation and passes it to every listener of the
 * OrientationSensor. The sensor's declination counts as zero when unknown.
 */
package app.tasks

import com.google.android.gms.location.DeviceOrientation
import com.google.android.gms.location.DeviceOrientationListener
import sensor.Orientation
import kotlin.math.roundToInt

/**
 * The fused-orientation listener of an [OrientationSensor]: each reading becomes a [sensor.Orientation]
 * (magnetic heading, true heading = magnetic + the sensor's declination, the heading error unless
 * unknown) handed to the sensor's listeners. Modes 0 (terrain radar) and 1 (compass) report alike.
 */
class OrientationListener(
    private val sensorEventCallback: OrientationSensor,
    @Suppress("unused") private val mode: Int,
) : DeviceOrientationListener {

    override fun onDeviceOrientationChanged(orientation: DeviceOrientation) {
        val declination = sensorEventCallback.declination ?: 0f
        // mod keeps both headings within 0 to 359. For example, 359.6 rounds to 360 and becomes 0,
        // and -10.2 rounds to -10 and becomes 350.
        val magnetic = orientation.headingDegrees.roundToInt().mod(360)
        val trueHeading = (orientation.headingDegrees + declination).roundToInt().mod(360)
        // An error of 180 degrees or more counts as unknown and becomes null.
        val accuracy = orientation.headingErrorDegrees.takeIf { it < 180f }?.roundToInt()
        val reading = Orientation(magnetic, trueHeading, declination.toDouble(), accuracy)
        for (listener in sensorEventCallback.listeners.toList()) {
            @Suppress("UNCHECKED_CAST")
            (listener as (Orientation) -> Unit)(reading)
        }
    }
}
