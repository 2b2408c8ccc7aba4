/*
 * A preference edit selected by kind. Kind 5 writes a CachedLocationSource's point and value into
 * that source's own keys, all as floats; any other kind throws IllegalArgumentException.
 */
package callbacks

import androidx.datastore.preferences.core.MutablePreferences
import app.address.LatLng2
import app.location4.CachedLocationSource

/**
 * A preference edit. Kind 5: stores a location cache's point and value (the pair [value], value first) under
 * the keys of [source], as floats.
 */
class PrefsWriteCallback(val kind: Int, val source: Any?, val value: Any?) : (MutablePreferences) -> Unit {

    override fun invoke(preferences: MutablePreferences) {
        when (kind) {
            5 -> {
                val cache = source as CachedLocationSource
                // The pair is destructured value first, so it must be Pair(data, latLng); the
                // casts below throw if the order is swapped.
                val (data, latLng) = value as Pair<*, *>
                preferences[cache.latitudeKey] = (latLng as LatLng2).latitude.toFloat()
                preferences[cache.longitudeKey] = latLng.longitude.toFloat()
                // All three numbers are narrowed to Float, which keeps only about seven
                // significant digits of each coordinate and value.
                preferences[cache.dataKey] = (data as Double).toFloat()
            }
            else -> throw IllegalArgumentException("No preference edit of kind $kind")
        }
    }
}
