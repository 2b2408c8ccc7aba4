/*
 * Shows a long toast with the no-current-location message for each value it receives, and ignores
 * the value itself.
 */
package app.coroutines.support

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.melralor.terrain.radar.R
import kotlin.coroutines.Continuation

/**
 * R8-merged suspend lambdas; kind 11: the map screen's collector of its "no current location" events
 * (the current-location button without a fix), shown as a message.
 */
class BackgroundWorkCoroutine(
    private val target: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Any? {

    override suspend fun invoke(event: Any?): Any? {
        val fragment = target as Fragment
        // requireContext throws IllegalStateException once the fragment is no longer attached, so
        // events must arrive while it is attached.
        Toast.makeText(fragment.requireContext(), R.string.noCurrentLocation, Toast.LENGTH_LONG).show()
        return Unit
    }
}
