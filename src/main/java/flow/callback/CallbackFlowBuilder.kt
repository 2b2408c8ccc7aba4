/*
 * Flow builder that runs a producer block over a channel and requires the block to finish only
 * after the channel is closed for sending, which is the contract behind awaitClose.
 */
package flow.callback

import app.ui.handlers.ChannelFlowBase
import channels.BufferOverflow
import channels.ProducerJob
import channels.SendScope
import kotlin.coroutines.CoroutineContext

class CallbackFlowBuilder<T>(
private val producer: suspend SendScope<T>.() -> Unit,
context: CoroutineContext,
capacity: Int,
onBufferOverflow: BufferOverflow
): DecodeElevationContinuation<T, T>(producer, context, capacity, onBufferOverflow) {
/**
 * Copies share the same producer but use the given context, capacity and overflow policy.
 */
override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlowBase<T> =
CallbackFlowBuilder(producer, context, capacity, onBufferOverflow)

/**
 * Runs the producer, then fails if it returned while the channel was still open for sending.
 */
override suspend fun collectChannel (scope: SendScope<T>) {
    super.collectChannel(scope)
    // The scope must be a ProducerJob, or the cast throws ClassCastException; an open channel here
    // means the block returned without awaitClose.
    if (!(scope as ProducerJob<T>).channel.isClosedForSend) {
        throw IllegalStateException(
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                    "See callbackFlow API documentation for the details."
        )
    }
}
}
