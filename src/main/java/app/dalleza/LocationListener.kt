/*
 * Runs one of the guide fragment's three checks each time it is invoked. The collected value is
 * ignored, and only the kind fixed at construction picks the check, so any kind other than 0 or 1
 * runs the coarse-permission check.
 */
package app.dalleza

import kotlin.coroutines.Continuation

/**
 * The GPS connection guide's collectors of its view model's fix requests (R8-merged suspend lambdas): kind 0 asks
 * for the precise permission, 1 for turning on GPS, 2 for the coarse permission; each then re-checks the guide.
 */
class LocationListener(
    private val fragment: GpsConnectionGuideFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Unit {

    override suspend fun invoke(problem: Any?) = when (kind) {
        0 -> fragment.checkPrecisePermission()
        1 -> fragment.checkConnection()
        else -> fragment.checkCoarsePermission()
    }
}
