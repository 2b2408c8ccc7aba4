/*
 * onMapReady resumes the waiting coroutine with the map. A continuation resumes only once, so a
 * second call would throw IllegalStateException.
 */
package mapscreen

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes a map setup (BackgroundTask kind 25, the map screen's kind 4) with the map once it is ready. */
class MapReadyCallback(private val continuation: Continuation<GoogleMap>, private val kind: Int) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) = continuation.resume(map)
}
