/*
 * invoke suspends until the main screen's locationReady job completes. If that job is null it
 * returns at once, and any kind other than 3 returns without waiting.
 */
package launch

import com.melralor.terrain.radar.ui.MainActivity
import kotlin.coroutines.Continuation

/**
 * Merged suspend lambda on an activity; kind 3 is App's app-start task on the main screen: it lasts until the
 * screen's location steps (permission request, then enable GPS) are done, so start listeners of lower priority
 * wait for them.
 */
class ActivityTask(
    private val host: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend () -> Unit {

    override suspend fun invoke() {
        when (kind) {
            3 -> (host as MainActivity).locationReady?.join()
        }
    }
}
