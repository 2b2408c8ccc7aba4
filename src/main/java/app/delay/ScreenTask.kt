package app.delay

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import screens.CollectBlock

/**
 * The base screens' coroutine bodies, the two kinds of the R8-merged app.ads.BackgroundTask that
 * BaseViewModelFragment.collectFlow (16) and BaseViewModel.launchWork (18) launch, and the event emission
 * of BaseViewModel.sendEvent (1).
 */
class ScreenTask private constructor(
    private val kind: Int,
    private val captured: Any?,
    private val first: Any?,
    private val second: Any?,
) : suspend (CoroutineScope) -> Unit {

    constructor(owner: LifecycleOwner, flow: Flow<Any?>, action: suspend (Any?) -> Any?) : this(16, owner, flow, action)

    constructor(controller: BaseViewModel, block: suspend CoroutineScope.() -> Any?) : this(18, null, controller, block)

    constructor(events: MutableSharedFlow<Any?>, value: Any?) : this(1, null, events, value)

    override suspend fun invoke(receiver: CoroutineScope) {
        when (kind) {
            1 -> (first as MutableSharedFlow<Any?>).emit(second)
            16 -> (captured as LifecycleOwner).repeatOnLifecycle(Lifecycle.State.STARTED, CollectBlock(first, second, null, 0))
            else -> runWithLoading(receiver)
        }
    }

    private suspend fun runWithLoading(scope: CoroutineScope): Any? {
        val loading = (first as BaseViewModel).loadingDebouncer
        // loading is cleared only when the block returns normally.
        loading.adjustCount(true)
        (second as suspend CoroutineScope.() -> Any?)(scope)
        loading.adjustCount(false)
        return Unit
    }
}
