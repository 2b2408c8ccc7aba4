package ads

import app.ads.controller.AdController
import adloader.AdLoader
import app.ads.ManagedAd
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.App
import com.melralor.terrain.radar.R
import java.io.File
import java.io.InterruptedIOException
import java.util.ArrayDeque
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import loading.LoadingDialogs
import splitinstall.p_2
import pc.k_2
import pc.l_2

class AdManager() : l_2 {

    // These slots hold different things depending on how the instance is used:
    // ad state, dependency providers, or the executor and call queues.
    @JvmField
    var pendingLoad: Any? = null

    @JvmField
    var currentAd: Any? = null

    @JvmField
    var loaderFactory: Any? = null

    @JvmField
    var externalScope: Any? = null

    constructor(loader: AdLoader) : this() {
        loaderFactory = loader
        externalScope = requireNotNull(App.instance).lifecycleOwner.lifecycleScope
    }

    override fun a_4(): Any {
        val context = ((loaderFactory as q0.d_2).C as d2.c_2).a
        val file = (externalScope as l_2).a_4() as File
        val service = (pendingLoad as l_2).a_4() as p_2
        val lazyDependency = k_2.b(currentAd as ab.i)
        return FileStore(context, file, service, lazyDependency)
    }

    /**
     * Created lazily under the lock, so callers share one pool. Zero core threads with a
     * SynchronousQueue means each task runs on an idle thread or a new one at once, never queued;
     * idle threads end after 60 seconds.
     */
    @Synchronized
    fun executorService(): ExecutorService {
        if (loaderFactory as ThreadPoolExecutor? == null) {
            val name = zh.b_2.f + " Dispatcher"
            loaderFactory = ThreadPoolExecutor(
                0,
                Int.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                SynchronousQueue<Runnable>(),
                zh.a_2(name, false)
            )
        }
        return (loaderFactory as ThreadPoolExecutor?)!!
    }

    /**
     * The counter is decremented before the call leaves the running queue. A call that is not in
     * that queue is an AssertionError. The freed slot is refilled right away.
     */
    fun onCallFinished(call: ci.f_2) {
        call.D.decrementAndGet()
        val runningCalls = pendingLoad as ArrayDeque<ci.f_2>

        synchronized(this) {
            if (!runningCalls.remove(call)) {
                throw AssertionError("Call wasn't in-flight!")
            }
        }

        startReadyCalls()
    }

    /**
     * False when nothing is stored, the load failed, or the ad has expired.
     */
    fun isAdReady(): Boolean {
        return (currentAd as Result<ManagedAd>?)?.let { result ->
            val holder = result.getOrNull()
            holder?.isExpired()?.not()
        } ?: false
    }

    fun statusText(): String {
        val builder = StringBuilder()

        // A failed load gives only ErrorStatus; no entry gives Status=null.
        val entry = currentAd as Result<ManagedAd>?
        if (entry != null) {
            val holder = entry.getOrNull()
            if (holder is ManagedAd) {
                builder.append("Status=").append(holder.describe())
            }

            val error = entry.exceptionOrNull()
            if (error != null) {
                builder.append("ErrorStatus=").append(error)
            }
        } else {
            builder.append("Status=null")
        }

        return builder.toString()
    }

    suspend fun preload(): Result<Unit> {
        // Join a load that is still running instead of starting another one.
        (pendingLoad as Deferred<Result<ManagedAd>>?)?.takeIf { it.isActive }?.let { job ->
            return runCatching { job.await().getOrThrow() }.map { }
        }

        val loadJob = (externalScope as LifecycleCoroutineScope).async {
            (loaderFactory as AdLoader).load()
        }
        // Clears the slot once the load ends, whatever the outcome, so a later preload starts
        // fresh.
        loadJob.invokeOnCompletion { pendingLoad = null }
        pendingLoad = loadJob

        val loaded = loadJob.await()
        currentAd = loaded
        return loaded.map { }
    }

    suspend fun loadAndShow(activity: h.i): Result<Boolean> {
        LoadingDialogs.show(activity, "AdLoader", activity.getString(R.string.loadingAd))
        val startMark = TimeSource.Monotonic.markNow()

        val result = runCatching {
            if (!isAdReady()) {
                var loaded: Result<Unit>? = null
                // A timeout is caught by runCatching and comes back as a failure, which hides the
                // dialog.
                withTimeout(AdController.current().timing.loadTimeout) {
                    loaded = preload()
                }
                requireNotNull(loaded).getOrThrow()
            }

            // Wait out whatever is left of the minimum loading time.
            val remaining = AdController.current().timing.minLoadingTime - startMark.elapsedNow()
            if (remaining > Duration.ZERO) {
                delay(remaining)
            }

            // Hides the dialog before the ad is shown.
            activity.lifecycleScope.launch { LoadingDialogs.hide(activity) }
            showPreloaded(activity).getOrThrow()
        }

        if (result.exceptionOrNull() != null) {
            activity.lifecycleScope.launch { LoadingDialogs.hide(activity) }
        }
        return result
    }

    fun preloadIfNeeded(): Job? {
        return if (AdController.current().isEnabled() && !isAdReady()) {
            (externalScope as LifecycleCoroutineScope).launch { preload() }
        } else {
            null
        }
    }

    /**
     * Promotes waiting calls to running while fewer than 64 run in total and the call's own
     * counter is below 5. Calls that fail the counter check stay queued.
     */
    fun startReadyCalls() {
        val queuedCalls = ArrayList<ci.f_2>()

        synchronized(this) {
            val waitingCalls = externalScope as ArrayDeque<ci.f_2>
            val iterator = waitingCalls.iterator()

            while (iterator.hasNext()) {
                val call = iterator.next()
                if ((pendingLoad as ArrayDeque<ci.f_2>).size >= 64) {
                    break
                }

                if (call.D.get() < 5) {
                    iterator.remove()
                    call.D.incrementAndGet()
                    queuedCalls.add(call)
                    (pendingLoad as ArrayDeque<ci.f_2>).add(call)
                }
            }

            runningCallsCount()
        }

        // Submits outside the monitor so executor work never runs while this instance is locked.
        for (index in 0 until queuedCalls.size) {
            val call = queuedCalls[index]
            val service = executorService()
            val realCall = call.E
            try {
                try {
                    (service as ThreadPoolExecutor).execute(call)
                    // On success the executor path finishes the call later; only rejected or
                    // failing submissions are finished here.
                    continue
                } catch (rejected: RejectedExecutionException) {
                    val interrupted = InterruptedIOException("executor rejected")
                    interrupted.initCause(rejected)
                    realCall.h(interrupted)
                    val callback = call.C
                    if (!realCall.O) {
                        callback.D.resumeWith(Result.failure(interrupted))
                    }
                }
            } catch (error: Throwable) {
                realCall.C.C.onCallFinished(call)
                throw error
            }
            realCall.C.C.onCallFinished(call)
        }
    }

    /**
     * Counts entries in both queues.
     */
    @Synchronized
    fun runningCallsCount(): Int {
        return (pendingLoad as ArrayDeque<*>).size + (currentAd as ArrayDeque<*>).size
    }

    suspend fun showPreloaded(activity: h.i): Result<Boolean> {
        return runCatching {
            if (!isAdReady()) {
                throw IllegalArgumentException("No preloaded ad")
            }

            val entry = currentAd as Result<ManagedAd>?
                ?: throw IllegalArgumentException("Required value was null.")
            val managed = entry.getOrThrow()

            // Runs in the outer scope, so the show is not tied to the caller's coroutine.
            val showing = (externalScope as LifecycleCoroutineScope).async {
                managed.show(activity)
            }
            // The show starts first; the next preload is attempted 100 ms later.
            delay(100.milliseconds)
            preloadIfNeeded()
            showing.await()
        }
    }
}
