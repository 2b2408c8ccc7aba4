package app.ads

import adloading.AdLoader
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.view.InputEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.q_2
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withStarted
import appui.Destination
import appui.HostActivity
import atomics.AtomicCounter
import callbacks.MapCallback
import com.google.android.gms.internal.ads.do1
import com.google.android.gms.internal.ads.gd_2
import com.google.android.gms.maps.MapView
import com.melralor.terrain.radar.R
import app.consent.ConsentManager
import core.Controller
import download.ContextBlock
import download.DownloadBlock
import download.DownloadManager
import download.FetchBlock
import entries.SyncEntry
import errors.MapRemoteException
import flows.CompletionFlow
import flows.FlowStep
import flows.MappedFlow
import importing.ImportViewModel
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onClosed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.language.LocaleStore as LanguageDownloader
import layers.ImportSource
import layers.ImportedLayer
import layers.TileKey
import logging.AdsLogger
import mapscreen.MapReadyCallback
import mapscreen.MapScreenController
import mapsdk.ControllerBinder
import mapsdk.ListenerBinder
import mapsdk.MapHandle
import maptypes.MapStyle
import maptypes.PendingAction
import mapview.MapViewHolder
import measurement.MeasurementClient
import monitor.MonitorFragment
import panels.PanelFragment
import parcels.ParcelWriter
import parsers.FallbackLayerParser
import parsers.LayerParser
import parsers.PrimaryLayerParser
import parsers.SecondaryLayerParser
import privacy.ConsentUtils
import screens.CollectBlock
import screens.HostFragment
import storage.CloseAction
import storage.DataState
import storage.FileChangeListener
import storage.FinalState
import storage.ObserverRemoval
import storage.ReadErrorState
import storage.SharedFileObserver
import storage.StoreCompletion
import storage.StoreImpl
import storage.StorePredicate
import storage.StoreState
import storage.StoreTask
import storage.UninitializedState
import storage.UpdateMessage
import tasks.SuspendBlock
import widgets.LoadingDialogs
import widgets.SettingsBinder

/**
 * Suspendable task whose work is selected by [kind]; [captured], [first] and [second]
 * hold the values the chosen work operates on.
 */
class BackgroundTask private constructor(
    private val kind: Int,
    private val captured: Any?,
    private val first: Any?,
    private val second: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Kind 1 collects source into target until source completes; the caller stays suspended for
     * that whole time.
     */
    constructor(source: Flow<Any?>, target: MutableStateFlow<Any?>, value: Any?) : this(1, value, source, target)

    constructor(store: StoreImpl, transform: suspend (Any?) -> Any?) : this(12, null, store, transform)

    constructor(fragment: PanelFragment, flow: Flow<Any?>, action: suspend (Any?) -> Any?) : this(17, fragment, flow, action)

    constructor(value: Any?, kind: Int) : this(kind, null, null, value)

    constructor(first: Any?, second: Any?, kind: Int) : this(kind, null, first, second)

    constructor(captured: Any?, first: Any?, second: Any?, kind: Int) : this(kind, captured, first, second)

    constructor(deferred: CompletableDeferred<Any?>, block: suspend CoroutineScope.() -> Any?) : this(22, null, deferred, block)

    /**
     * The kind picks the branch, and each branch casts the stored values and the receiver to the
     * types its constructor supplies. Any kind not listed here runs showMapView.
     */
    override suspend fun invoke(receiver: Any?): Any? = when (kind) {
        1 -> {
            (first as Flow<Any?>).collect(second as MutableStateFlow<Any?>)
            Unit
        }
        2 -> runDownload(receiver as CoroutineScope)
        3 -> fetchShared(receiver as CoroutineScope)
        4 -> prepareMapScreen()
        5 -> collectChannelFlow(receiver as CoroutineScope)
        6 -> syncEntry()
        7 -> {
            (captured as LifecycleOwner).lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, SuspendBlock(first, second, null, 11))
            Unit
        }
        9 -> updateConsent()
        10 -> {
            withContext(Dispatchers.IO, ContextBlock(captured, first, second, null, 1))
            Unit
        }
        11 -> streamStore(receiver as FlowCollector<Any?>)
        12 -> updateStore(receiver as CoroutineScope)
        13 -> observeFile(receiver as ProducerScope<Unit>)
        14 -> {
            (captured as MeasurementClient).api.registerSource(first as Uri, second as InputEvent)
            Unit
        }
        15 -> {
            val host = captured as HostFragment
            val destination = first as Destination
            val args = second as Bundle
            // This suspends until the lifecycle is at least STARTED, then shows the screen.
            host.lifecycle.withStarted { host.showScreen(destination, args) }
            Unit
        }
        17 -> {
            (captured as PanelFragment).viewOwner().repeatOnLifecycle(Lifecycle.State.STARTED, CollectBlock(first, second, null, 1))
            Unit
        }
        19 -> {
            (captured as MonitorFragment).owner.repeatOnLifecycle(Lifecycle.State.STARTED, q_2(first, second, null, 15))
            Unit
        }
        20 -> {
            val state = (first as ImportViewModel).layerState
            state.value = (second as ImportedLayer).load()
            Unit
        }
        21 -> importLayer()
        22 -> completeDeferred(receiver as CoroutineScope)
        23 -> {
            val ref = first as Ref.ObjectRef<Any?>
            ref.element = (second as AdLoader).load()
            Unit
        }
        24 -> downloadLanguage()
        else -> showMapView()
    }

    private suspend fun runDownload(scope: CoroutineScope): Any? {
        val manager = first as DownloadManager
        val job = scope.async(block = DownloadBlock(manager, second, null, 1))
        // activeJob exposes the running job while this call waits on it. It is reset to null after
        // a normal finish.
        manager.activeJob = job
        job.await()
        manager.activeJob = null
        return Unit
    }

    // Joins a download already running for the key, or starts one; the flag tells whether it was started here.
    private suspend fun fetchShared(scope: CoroutineScope): Any? {
        val key = second as TileKey
        val controller = first as Controller
        val jobs = controller.primary as LinkedHashMap<TileKey, Deferred<Result<ByteArray>>>
        // A finished or cancelled job is treated as absent, so a completed or failed fetch is
        // never handed out again and a new one starts.
        var existing = jobs[key]
        if (existing != null && (existing.isCancelled || existing.isCompleted)) {
            existing = null
        }
        if (existing == null) {
            val job = scope.async(block = FetchBlock(controller, key, null, 1))
            // The job is registered before it is awaited, so concurrent callers for the same key
            // join it instead of starting their own. After it finishes, the key leaves both the
            // job map and the secondary set.
            jobs[key] = job
            val result = job.await()
            jobs.remove(key)
            (controller.secondary as LinkedHashSet<Any?>).remove(key)
            // The starter gets true and joiners get false. A failed Result passes through map
            // unchanged.
            return result.map { it to true }
        }
        return existing.await().map { it to false }
    }

    private suspend fun prepareMapScreen(): Any? {
        val controller = first as MapScreenController
        val mapView = second as MapView
        // This suspends until the ready callback resumes it with the map handle.
        val map = suspendCoroutine<MapHandle> { continuation ->
            mapView.getMapAsync(MapReadyCallback(continuation, 0))
        }
        controller.map = map
        val listener = controller.listener
        val delegate: gd_2 = map.delegate
        // Binder failures in delegate calls are rethrown as MapRemoteException.
        try {
            val binder = ListenerBinder(listener)
            val parcel = delegate.T0()
            ParcelWriter.writeBinder(parcel, binder)
            delegate.V0(parcel, 24)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        map.refresh()
        val settings = map.settings()
        settings.setGesturesEnabled(true)
        settings.disableToolbar()
        settings.disableCompass()
        try {
            val binder = ControllerBinder(controller, 0)
            val parcel = delegate.T0()
            ParcelWriter.writeBinder(parcel, binder)
            delegate.V0(parcel, 29)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        try {
            val binder = ControllerBinder(controller, 1)
            val parcel = delegate.T0()
            ParcelWriter.writeBinder(parcel, binder)
            delegate.V0(parcel, 28)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        controller.configureMap()
        // A pending layer is shown only after configureMap. onMapReady runs last, after the
        // listeners, settings and any layer are in place.
        val layer = controller.pendingLayer
        if (layer != null) {
            controller.showLayer(layer)
        }
        controller.onMapReady()
        return Unit
    }

    @OptIn(InternalCoroutinesApi::class)
    private suspend fun collectChannelFlow(scope: CoroutineScope): Any? {
        val collector = first as FlowCollector<Any?>
        val flow = second as ChannelFlow<Any?>
        collector.emitAll(flow.produceImpl(scope))
        return Unit
    }

    private suspend fun syncEntry(): Any? {
        val manager = captured as SyncManager
        val repository = SyncManager.repository()
        val entry = first as SyncEntry
        // The entry's key and value are saved together with the second entry. Only a failure is
        // reported.
        val result = repository.save(entry.key, entry.value, second as SyncEntry)
        result.exceptionOrNull()?.let { SyncManager.reportError(manager, it) }
        return Unit
    }

    private suspend fun updateConsent(): Any? {
        val consent = second as ConsentManager
        // The logged time covers only the consent info update.
        val start = TimeSource.Monotonic.markNow()
        ConsentUtils.updateConsentInfo(first as HostActivity)
        val message = "Finished consent info update in " + start.elapsedNow()
        AdsLogger.instance.log("halo_ads_lib", message)
        // Consent starts only when the manager reports it is ready.
        if (consent.isReady()) {
            consent.start()
        }
        return Unit
    }

    private suspend fun streamStore(collector: FlowCollector<Any?>): Any? {
        val store = second as StoreImpl
        // The current state is read on the store's own scope.
        val current = withContext(store.scope.coroutineContext, StoreTask(store, null, 2)) as StoreState
        // A DataState value is emitted first. A ReadErrorState rethrows its stored error, and a
        // FinalState ends the stream with no emissions.
        if (current is DataState) {
            collector.emit(current.value)
        } else {
            if (current is UninitializedState) {
                throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            }
            if (current is ReadErrorState) {
                throw current.error
            }
            if (current is FinalState) {
                return Unit
            }
        }
        // After the first value, the stream follows the store cache state and ends with
        // StoreCompletion.
        val updates = CompletionFlow(
            MappedFlow(
                FlowStep(
                    2,
                    FlowStep(3, FlowStep(0, StoreTask(store, null, 0), store.cache.state), StorePredicate(2, null, 0)),
                    q_2(current, null, 10),
                ),
            ),
            StoreCompletion(store, null),
        )
        collector.emitAll(updates)
        return Unit
    }

    private suspend fun updateStore(scope: CoroutineScope): Any? {
        val store = first as StoreImpl
        val ack = CompletableDeferred<Any?>()
        val message = UpdateMessage(second as suspend (Any?) -> Any?, ack, store.cache.currentState(), scope.coroutineContext)
        val actor = store.actor
        // The message carries the transform, the ack and the current cache state. A closed queue
        // rethrows its close cause, or a do1 exception when the queue was closed normally; any
        // other unaccepted send fails the check.
        val sent = (actor.queue as Channel<Any?>).trySend(message)
        sent.onClosed { throw it ?: do1("Channel was closed normally") }
        check(sent.isSuccess)
        // Only the first queued message starts the consumer.
        if (((actor.pending as AtomicCounter).value as AtomicInteger).getAndIncrement() == 0) {
            (actor.scope as CoroutineScope).launch(block = SuspendBlock(actor, null, 19))
        }
        // The caller suspends until the consumer completes ack, and ack's value becomes this
        // call's result.
        return ack.await()
    }

    private suspend fun observeFile(scope: ProducerScope<Unit>): Any? {
        val file = second as File
        val listener = FileChangeListener(0, file, scope)
        // This throws for a file with no parent directory. Observers are keyed by the canonical
        // parent path, so different File objects in the same directory share one observer.
        val parent = file.parentFile!!
        val path = parent.canonicalFile.path
        synchronized(SharedFileObserver.lock) {
            val observers = SharedFileObserver.observers
            var observer = observers[path]
            if (observer == null) {
                observer = SharedFileObserver(path)
                observers[path] = observer
            }
            observer.listeners.add(listener)
            // Watching starts only when the first listener is added for this path.
            if (observer.listeners.size == 1) {
                observer.startWatching()
            }
        }
        val removal = ObserverRemoval(0, path, listener)
        // One Unit is sent at once, so collectors get an initial signal before any file change.
        scope.send(Unit)
        // This suspends until the channel is closed, then runs the removal for this listener.
        scope.awaitClose(CloseAction(1, removal))
        return Unit
    }

    private suspend fun importLayer(): Any? {
        val viewModel = second as ImportViewModel
        val source = first as ImportSource
        // Parsers are tried in this order. A throwing parser counts as no match, and the first
        // non-null layer wins.
        val parsers = arrayListOf<LayerParser>(PrimaryLayerParser(), SecondaryLayerParser(), FallbackLayerParser())
        var layer: ImportedLayer? = null
        for (parser in parsers) {
            val parsed = runCatching { parser.parse(source) }.getOrNull() as ImportedLayer?
            if (parsed != null) {
                layer = parsed
                break
            }
        }
        // When no parser matches, the user gets the wrongFormat message and layerState is left as
        // it was.
        if (layer == null) {
            val message = viewModel.string(R.string.wrongFormat)
            viewModel.postMessage(viewModel.messageTarget, message)
        } else {
            viewModel.layerState.value = layer.load()
        }
        return Unit
    }

    private suspend fun completeDeferred(scope: CoroutineScope): Any? {
        val deferred = first as CompletableDeferred<Any?>
        // runCatching also catches cancellation, so a cancelled block completes the deferred
        // exceptionally as well.
        val result = runCatching { (second as suspend CoroutineScope.() -> Any?)(scope) }
        val failure = result.exceptionOrNull()
        if (failure == null) {
            // A successful result may itself be null, and that null is what the deferred completes
            // with.
            deferred.complete(result.getOrNull())
        } else {
            deferred.completeExceptionally(failure)
        }
        return Unit
    }

    private suspend fun downloadLanguage(): Any? {
        val activity = first as HostActivity
        val downloader = captured as LanguageDownloader
        // The dialog is shown before the download starts.
        LoadingDialogs.show(activity, downloader.tag, downloader.app.localizedContext.getString(R.string.downloadingLanguage) + "...")
        val result = downloader.installLocale(second as Locale)
        // The result is handled on the host owner's lifecycle scope. The dialog is hidden right
        // after that launch, without waiting for the handling to finish.
        downloader.app.processLifecycle.lifecycleScope.launch { downloader.showLanguageChangeResult(result) }
        LoadingDialogs.hide(activity, downloader.tag)
        return Unit
    }

    private suspend fun showMapView(): Any? {
        val holder = first as MapViewHolder
        val mapView = second as MapView
        val map = suspendCoroutine<MapHandle> { continuation ->
            mapView.getMapAsync(MapReadyCallback(continuation, 1))
        }
        holder.map = map
        map.refresh()
        val settings = map.settings()
        try {
            val delegate: gd_2 = settings.delegate as SettingsBinder
            val parcel = delegate.T0()
            parcel.writeInt(0)
            delegate.V0(parcel, 8)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        settings.setGesturesEnabled(false)
        settings.disableToolbar()
        settings.disableCompass()
        // Style ordinals 0 to 3 map to map types 1 to 4; for example, ordinal 2 gives type 3. Any
        // other ordinal throws.
        val mapType = when ((holder.style as MapStyle).ordinal) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            else -> throw NoWhenBranchMatchedException()
        }
        map.setMapType(mapType)
        val pending = holder.pendingAction as PendingAction?
        if (pending != null) {
            map.setLoadedCallback(MapCallback(11, holder, pending))
        }
        // The pending action is cleared whether or not a callback was attached, so it is used at
        // most once.
        holder.pendingAction = null
        return Unit
    }
}
