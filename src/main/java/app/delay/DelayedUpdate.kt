/*
 * Waits the owner's delayMillis, then writes forced into the owner's flow, as a suspend block
 * taking a coroutine scope.
 */
package app.delay

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

class DelayedUpdate(
    private val owner: StateDebouncer,
    private val forced: Boolean,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(owner.delayMillis)
        owner.flow.value = forced
    }
}
