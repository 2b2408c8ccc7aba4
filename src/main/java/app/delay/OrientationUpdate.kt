/*
 * Invoking reads the activity's screen-size class, maps mode to a requested orientation and
 * assigns it only when it differs from the current value; the scope and kind go unused. For
 * example, a normal-size phone in SmallScreenPortrait is locked to portrait, while an xlarge
 * tablet gets SCREEN_ORIENTATION_UNSPECIFIED and can rotate.
 */
package app.delay

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The coroutine OrientationLock launches: sets the activity's requested orientation for [mode]. The
 * SmallScreen modes lock only on screens smaller than "large" and leave larger ones unlocked.
 */
class OrientationUpdate(
    private val lock: OrientationLock,
    private val mode: ScreenOrientation,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val activity = lock.activity
        // The mask keeps only the size bits, and the comparison relies on the size constants
        // rising from small through normal to large and xlarge.
        val layout = activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        val smallScreen = layout < Configuration.SCREENLAYOUT_SIZE_LARGE
        val requested = when (mode) {
            ScreenOrientation.Unlocked -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            ScreenOrientation.Portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            ScreenOrientation.Landscape -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            ScreenOrientation.SmallScreenPortrait ->
                if (smallScreen) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            ScreenOrientation.SmallScreenLandscape ->
                if (smallScreen) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        if (activity.requestedOrientation != requested) {
            activity.requestedOrientation = requested
        }
    }
}
