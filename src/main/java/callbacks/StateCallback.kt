/*
 * A flow collector selected by kind. Kind 1 receives the auto-rotate setting; other kinds throw.
 */
package callbacks

import com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation.ElevationFragment
import kotlin.coroutines.Continuation

/**
 * A radar flow collector, by kind: 1 the auto-rotate setting, which the heading slider gives way to (the line then
 * follows the device heading).
 */
class StateCallback(
    private val fragment: ElevationFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        when (kind) {
            1 -> {
                val autoRotate = value as Boolean
                // Turning auto-rotate on disables the manual heading slider, and turning it off
                // enables the slider again.
                fragment.getBinding().orientationSlider.isEnabled = !autoRotate
            }
            else -> throw IllegalArgumentException("StateCallback kind $kind")
        }
    }
}
