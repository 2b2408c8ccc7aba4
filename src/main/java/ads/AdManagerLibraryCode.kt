/*
 * Runs asynchronous calls on one shared thread pool, within limits. startReadyCalls moves calls
 * from the waiting deque in externalScope to the running deque in pendingLoad, then submits them.
 * onCallFinished takes a call off the running deque and promotes the next ones. Both deques change
 * only while this instance's monitor is held. a_4 builds a FileStore from what the other fields
 * hold. The four untyped fields are cast at each use, so each must hold the type its reader
 * expects, or a ClassCastException follows.
 */
package ads

import java.io.File
import java.io.InterruptedIOException
import java.util.ArrayDeque
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import splitinstall.p_2
import pc.k_2
import pc.l_2
import app.ads.controller.AdController

// Library code that R8 merged into AdManager, moved here unchanged: OkHttp's Dispatcher (executor service,
// promote-and-execute of ready calls with the 64 / 5 limits, finished calls, running-call count over
// RealCall.AsyncCall internals) and a Dagger Provider.get() building a FileStore. The app's ad units do
// not use it; it needs OkHttp's and Dagger's non-public classes.
class AdManagerLibraryCode : l_2 {
    @JvmField
    var pendingLoad: Any? = null

    @JvmField
    var currentAd: Any? = null

    @JvmField
    var loaderFactory: Any? = null

    @JvmField
    var externalScope: Any? = null

    /**
     * externalScope and pendingLoad are each read as an l_2, and their a_4 results supply the file
     * and the service.
     */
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
        // Only the first call builds the pool. Later calls return that same instance.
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
            // Removal runs under the same monitor that startReadyCalls adds under, so neither
            // method sees a half-changed deque.
            if (!runningCalls.remove(call)) {
                throw AssertionError("Call wasn't in-flight!")
            }
        }

        // Called outside the monitor. startReadyCalls takes the lock on its own.
        startReadyCalls()
    }

    /**
     * Promotes waiting calls to running while fewer than 64 run in total and the call's own
     * counter is below 5. Calls that fail the counter check stay queued.
     */
    fun startReadyCalls() {
        // Promoted calls are gathered here so they can be submitted once the lock is released.
        val queuedCalls = ArrayList<ci.f_2>()

        synchronized(this) {
            val waitingCalls = externalScope as ArrayDeque<ci.f_2>
            val iterator = waitingCalls.iterator()

            while (iterator.hasNext()) {
                val call = iterator.next()
                // The 64 limit stops the whole loop: with 63 running and three ready, one is
                // promoted and the rest wait.
                if ((pendingLoad as ArrayDeque<ci.f_2>).size >= 64) {
                    break
                }

                // Unlike the 64 limit, a counter at 5 only skips this call, and later calls in the
                // deque are still tried. A counter at 4 passes and is raised to 5.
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
                    // A rejected submission becomes an InterruptedIOException carrying the
                    // rejection as its cause, and is handed to realCall.h.
                    val interrupted = InterruptedIOException("executor rejected")
                    interrupted.initCause(rejected)
                    realCall.h(interrupted)
                    val callback = call.C
                    // The callback's continuation is resumed with that failure only while
                    // realCall.O is false.
                    if (!realCall.O) {
                        callback.D.resumeWith(Result.failure(interrupted))
                    }
                }
            } catch (error: Throwable) {
                // On any other throwable the call is still finished, then the throwable is
                // rethrown, so calls later in this batch are not submitted.
                realCall.C.C.onCallFinished(call)
                throw error
            }
            // Reached only after a rejection, since a successful execute continues the loop.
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
}
