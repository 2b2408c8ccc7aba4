package app.tasks

import app.ads.location.LocationTracker
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A coroutine body launched by the code, chosen by [kind]; [target] and [argument] are what that body works on.
 * Kind 8: starts a LocationTracker's updates.
 */
class CoroutineStep(
    val target: Any?,
    val argument: Any?,
    val completion: Continuation<*>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    constructor(target: Any?, completion: Continuation<*>?, kind: Int) : this(target, null, completion, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            8 -> (target as LocationTracker).start()
            else -> throw IllegalArgumentException("No coroutine step of kind $kind")
        }
    }
}
