package app.tasks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.coroutines.Continuation

/**
 * A coroutine body launched by the code, chosen by [kind]; [target] and [argument] are what that body works on.
 * Kind 8: starts a LocationTracker's updates.
 * Kind 1: emits [argument] to the shared flow [target] (BaseViewModel.sendEvent).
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
            1 -> (target as MutableSharedFlow<Any?>).emit(argument)
            else -> throw IllegalArgumentException("No coroutine step of kind $kind")
        }
    }
}
