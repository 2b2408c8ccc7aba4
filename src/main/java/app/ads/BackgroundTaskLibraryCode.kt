/*
 * Runs one of many suspend steps chosen by kind. Each step takes its inputs from captured, first
 * and second by cast, and uses the receiver as the scope, collector or producer its kind needs.
 * Several kinds tie a collection to a lifecycle, and one shares tile fetches between callers
 * through a map of running jobs. Three serve a file-backed store: 11 streams its state, 12 queues
 * an update for its single consumer and awaits the answer, and 13 signals changes to the store's
 * file through one observer per directory.
 */
package app.ads

import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withStarted
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onClosed
import kotlinx.coroutines.flow.emitAll
import adloading.AdLoader
import android.net.Uri
import android.os.Bundle
import android.view.InputEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.q_2
import appui.Destination
import appui.HostActivity
import atomics.AtomicCounter
import com.google.android.gms.internal.ads.do1
import app.consent.ConsentManager
import core.Controller
import download.ContextBlock
import download.DownloadBlock
import download.DownloadManager
import download.FetchBlock
import entries.SyncEntry
import flows.CompletionFlow
import flows.FlowStep
import flows.MappedFlow
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.withContext
import layers.TileKey
import logging.AdsLogger
import measurement.MeasurementClient
import monitor.MonitorFragment
import panels.PanelFragment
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

/**
 * Kinds of the R8-merged BackgroundTask moved here unchanged: library internals (5 ChannelFlow collect,
 * 11-13 DataStore read/update/file observer, 14 ads-adservices registerSource) and app steps that no
 * file in the build launches and whose types are not in the tree (2 tile download of the uncalled
 * ElevationTileCache, 3 shared tile fetch, 6 sync entry, 7, 9 consent update, 10, 15, 17 panel collect,
 * 19 monitor collect, 23 loader).
 */
class BackgroundTaskLibraryCode private constructor(
    private val kind: Int,
    private val captured: Any?,
    private val first: Any?,
    private val second: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Kind 12: the store goes into first and the transform into second, with nothing captured.
     */
    constructor(store: StoreImpl, transform: suspend (Any?) -> Any?) : this(12, null, store, transform)
    /**
     * Kind 17: the fragment is captured, the flow is first and the action is second.
     */
    constructor(fragment: PanelFragment, flow: Flow<Any?>, action: suspend (Any?) -> Any?) : this(17, fragment, flow, action)

    /**
     * A receiver of the wrong type throws ClassCastException. Kinds not listed do nothing and
     * return Unit.
     */
    override suspend fun invoke(receiver: Any?): Any? = when (kind) {
        2 -> runDownload(receiver as CoroutineScope)
        3 -> fetchShared(receiver as CoroutineScope)
        5 -> collectChannelFlow(receiver as CoroutineScope)
        6 -> syncEntry()
        7 -> {
            (captured as LifecycleOwner).lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, SuspendBlock(first, second, null, 11))
            Unit
        }
        9 -> updateConsent()
        10 -> {
            // The block runs on the IO dispatcher, and this step waits until it finishes.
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
        23 -> {
            val ref = first as Ref.ObjectRef<Any?>
            // load returns a Result, so a failed load is stored in the ref for the caller to read,
            // not thrown.
            ref.element = (second as AdLoader).load()
            Unit
        }
        else -> Unit
    }

    private suspend fun runDownload(scope: CoroutineScope): Any? {
        val manager = first as DownloadManager
        // The download runs as a child of the given scope, so cancelling that scope cancels it
        // too.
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
        // Example: caller A finds no job for K and gets (bytes, true). B arrives while A's job
        // runs, awaits the same job and gets (bytes, false). C arrives after that job finished and
        // starts a new fetch.
        return existing.await().map { it to false }
    }

    @OptIn(InternalCoroutinesApi::class)
    private suspend fun collectChannelFlow(scope: CoroutineScope): Any? {
        val collector = first as FlowCollector<Any?>
        val flow = second as ChannelFlow<Any?>
        // The channel is produced in the given scope, and every element is emitted until the
        // channel closes.
        collector.emitAll(flow.produceImpl(scope))
        return Unit
    }

    private suspend fun syncEntry(): Any? {
        val manager = captured as SyncManager
        // The repository comes from SyncManager statically. The captured manager is used only to
        // report errors.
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
                // An uninitialized state at this point throws IllegalStateException.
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
        // emitAll keeps collecting until the completion flow ends, so this step returns only then.
        collector.emitAll(updates)
        return Unit
    }

    private suspend fun updateStore(scope: CoroutineScope): Any? {
        val store = first as StoreImpl
        // ack links this caller to the queued message, and the consumer is what completes it.
        val ack = CompletableDeferred<Any?>()
        val message = UpdateMessage(second as suspend (Any?) -> Any?, ack, store.cache.currentState(), scope.coroutineContext)
        val actor = store.actor
        // The message carries the transform, the ack and the current cache state. A closed queue
        // rethrows its close cause, or a do1 exception when the queue was closed normally; any
        // other unaccepted send fails the check.
        val sent = (actor.queue as Channel<Any?>).trySend(message)
        sent.onClosed { throw it ?: do1("Channel was closed normally") }
        // After a successful send the pending count is raised. At count 0 this call launches the
        // consumer and leaves the count at 1, and a second update sent meanwhile reads 1 and
        // launches nothing.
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
        // canonicalFile can throw IOException. It resolves links and dot segments, so different
        // spellings of one directory map to one key.
        val path = parent.canonicalFile.path
        // The lookup, insert and listener add happen under one shared lock, so two collectors for
        // the same directory cannot both create an observer.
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
        // ObserverRemoval is given this path and this listener, the same pair registered above.
        val removal = ObserverRemoval(0, path, listener)
        // One Unit is sent at once, so collectors get an initial signal before any file change.
        scope.send(Unit)
        // This suspends until the channel is closed, then runs the removal for this listener.
        scope.awaitClose(CloseAction(1, removal))
        // Reached only after the channel closes and the removal has run.
        return Unit
    }
}
