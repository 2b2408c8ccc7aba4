/*
 * Each instance runs one coroutine body chosen by kind. The dedicated constructors fix kind 16 for
 * lifecycle-bound collection, 18 for view-model work and 0 for emitting an event, while the two
 * general constructors accept any kind. captured, first and second are cast to what that kind
 * needs. The flow kinds cast the invoke receiver to a FlowCollector and emit into it until they
 * are cancelled.
 */
package app.delay

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.address.LatLng2
import app.map.clicks.MapViewModel
import app.tasks.OrientationSensor
import app.lifecycle.AppLifecycleTracker
import app.lifecycle.LowMemoryListener
import app.text.MultiOpHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import purchase.PurchaseListener
import purchase.premium.PremiumStatusManager
import y7.UnitsRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import screens.CollectBlock
import sensor.Orientation
import sources.SourceProvider
import kotlin.coroutines.Continuation

/**
 * The screens' coroutine bodies: the two kinds of the R8-merged app.ads.BackgroundTask that
 * BaseViewModelFragment.collectFlow (16) and BaseViewModel.launchWork (18) launch, the event emission
 * of BaseViewModel.sendEvent (0), and the compass's flow sources that the code names as
 * DispatchingSuspendLambda kinds (receiver: the FlowCollector): 1 the compass settings of a
 * SourceProvider, 5 the readings of an OrientationSensor while collected; the radar's: 13 whether the user is
 * premium (a MultiOpHandler, at each purchase update), 24 an AppLifecycleTracker's low-memory times, 25 the units
 * of a UnitsRepository; and the map's tap (2: MapFragment.updateLocation, the point selected in the map
 * screen's view model).
 */
class ScreenTask private constructor(
    private val kind: Int,
    private val captured: Any?,
    private val first: Any?,
    private val second: Any?,
) : suspend (Any?) -> Unit {

    constructor(owner: LifecycleOwner, flow: Flow<Any?>, action: suspend (Any?) -> Any?) : this(16, owner, flow, action)

    constructor(controller: BaseViewModel, block: suspend CoroutineScope.() -> Any?) : this(18, null, controller, block)

    constructor(events: MutableSharedFlow<Any?>, value: Any?) : this(0, null, events, value)

    constructor(first: Any?, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?, kind: Int) : this(kind, null, first, null)

    constructor(first: Any?, second: Any?, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?, kind: Int) : this(kind, null, first, second)

    override suspend fun invoke(receiver: Any?) {
        when (kind) {
            // emit can suspend while the shared flow's buffer is full and it has subscribers, so
            // the sending coroutine waits until there is room.
            0 -> (first as MutableSharedFlow<Any?>).emit(second)
            1 -> (receiver as FlowCollector<Any?>).emitAll((first as SourceProvider).updates)
            5 -> emitReadings(first as OrientationSensor, receiver as FlowCollector<Any?>)
            13 -> (receiver as FlowCollector<Any?>).emitAll(premiumStates(first as MultiOpHandler))
            24 -> (receiver as FlowCollector<Any?>).emitAll(lowMemoryTimes(first as AppLifecycleTracker))
            25 -> (receiver as FlowCollector<Any?>).emitAll((first as UnitsRepository).updates)
            2 -> ((first as BaseViewModelFragment<*>).getViewModel() as MapViewModel).selectLocation(second as LatLng2)
            // Collection restarts each time the owner reaches STARTED and is cancelled below
            // STARTED; CollectBlock kind 0 receives the flow and the action.
            16 -> (captured as LifecycleOwner).repeatOnLifecycle(Lifecycle.State.STARTED, CollectBlock(first, second, null, 0))
            else -> runWithLoading(receiver as CoroutineScope)
        }
    }

    /**
     * Every kind not matched above, 18 among them, lands here, with the invoke receiver as the
     * block's scope. The count goes up before the block and down afterwards, so two overlapping
     * blocks take it 0, 1, 2, 1, 0.
     */
    private suspend fun runWithLoading(scope: CoroutineScope): Any? {
        val loading = (first as BaseViewModel).loadingDebouncer
        // loading is cleared however the block ends.
        loading.adjustCount(true)
        try {
            (second as suspend CoroutineScope.() -> Any?)(scope)
        } finally {
            loading.adjustCount(false)
        }
        // The block's own result is discarded, and the caller always gets Unit.
        return Unit
    }

    private suspend fun emitReadings(sensor: OrientationSensor, collector: FlowCollector<Any?>) {
        // A conflated channel keeps only the newest reading, so trySend never fails for lack of
        // room and a slow collector skips intermediate readings.
        val readings = Channel<Orientation>(Channel.CONFLATED)
        val listener: (Orientation) -> Unit = { readings.trySend(it) }
        sensor.listeners.add(listener)
        try {
            // The channel is never closed, so this loop ends only when the coroutine is cancelled,
            // and finally then removes the listener.
            for (reading in readings) collector.emit(reading)
        } finally {
            sensor.listeners.remove(listener)
        }
    }

    /**
     * Sends isPremium at each purchase update; nothing is sent before the first update arrives.
     */
    private fun premiumStates(handler: MultiOpHandler) = callbackFlow {
        val listener = object : PurchaseListener {
            override fun onPurchasesUpdated() {
                trySend(handler.isPremium())
            }
        }
        handler.addListener(listener)
        awaitClose { PremiumStatusManager.instance?.listeners?.remove(listener) }
    }

    private fun lowMemoryTimes(tracker: AppLifecycleTracker) = callbackFlow {
        val listener = LowMemoryListener { trySend(tracker.lowMemoryTime) }
        tracker.memoryMonitor.listeners.add(listener)
        // The listener is registered first and then a cleanup is scheduled; each low-memory
        // callback sends the tracker's current lowMemoryTime.
        tracker.memoryMonitor.scheduleCleanup()
        awaitClose { tracker.memoryMonitor.listeners.remove(listener) }
    }
}
