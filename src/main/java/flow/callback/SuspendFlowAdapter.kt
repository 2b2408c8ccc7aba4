/*
 * Adapts either a suspend block or another SourceFlow to the ElevationBlock collect contract,
 * choosing the path by the mode that each constructor fixes.
 */
package flow.callback

import app.ui.handlers.CoroutineScopeOwner
import collectors.Collector
import kotlin.coroutines.coroutineContext

// Mode 0 runs a producer block against a context-bound collector, mode 1 forwards to another flow.
class SuspendFlowAdapter<T> private constructor(
    private val mode: Int,
    private val delegate: Any
)
: ElevationBlock<T> {
    constructor(source: SourceFlow<T>): this( 1, source)
    constructor(block: suspend ValueCollector<T>.() -> Unit): this(0, block)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(f: ValueCollector<T>) {
        when (mode) {
            0 -> {
                // The block runs against a wrapper bound to the caller's coroutine context;
                // releaseIntercepted is in finally, so it also runs when the block throws or is
                // cancelled.
                val c = CoroutineScopeOwner<T>(f, coroutineContext)
                try {
                    (delegate as suspend ValueCollector<T>.() -> Unit).invoke(c)
                }
                finally {
                    c.releaseIntercepted()
                }
            }

            else -> (delegate as SourceFlow<T>).collect( Collector<T>(
                1,
                f
            ))
        }
    }
}
