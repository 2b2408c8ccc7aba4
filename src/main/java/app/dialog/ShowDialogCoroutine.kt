package app.dialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Builds a coroutine block that collects [flow] with [action], restarting the action on each new value.
 */
internal fun <T> collectLatestBlock(
    flow: Flow<T>,
    action: suspend (T) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    flow.collectLatest(action)
}
