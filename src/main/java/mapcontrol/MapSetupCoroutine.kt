/*
 * Adds the controller's listener to its host, suspends until the scope is cancelled, then removes
 * the listener in finally, so cancelling the scope always unregisters it.
 */
package mapcontrol

import app.map.MapController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlin.coroutines.Continuation

/**
 * The map screen's reader hook-up (kind 1), run in the map view's lifecycle scope: while it runs the
 * controller's LocationForwarder hears the location reader's fixes.
 */
class MapSetupCoroutine(
    private val controller: MapController,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        controller.host.addListener(controller.listener)
        try {
            awaitCancellation()
        } finally {
            controller.host.removeListener(controller.listener)
        }
    }
}
