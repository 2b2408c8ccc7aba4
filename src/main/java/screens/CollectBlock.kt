/*
 * A suspend block, run in a coroutine scope, that collects the flow held in first and hands every
 * value to the suspend action held in second.
 */
package screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation

/**
 * The repeatOnLifecycle blocks of the screens' flow collectors; kind 0: collects the flow [first] with
 * the action [second].
 */
class CollectBlock(
    private val first: Any?,
    private val second: Any?,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each value's action finishes before the next value is taken; collect returns only when
        // the flow ends or the scope is cancelled.
        val action = second as suspend (Any?) -> Any?
        (first as Flow<Any?>).collect { action(it) }
    }
}
