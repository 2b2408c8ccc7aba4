package app.delay

import kotlinx.coroutines.delay

class DelayedUpdate<T>(
    private val owner: StateDebouncer<T>,
    private val forced: Boolean
) {
    /**
     * Publishes forced only after the owner's delay. Cancelling the coroutine during the wait
     * skips the write entirely.
     */
    suspend operator fun invoke() {
        delay(owner.delayMillis.inWholeMilliseconds)
        owner.flow.value = forced
    }
}
