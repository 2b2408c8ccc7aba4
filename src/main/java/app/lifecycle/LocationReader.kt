/*
 * Runs once per foreground activity. The tracker's listener map is copied under its lock, so
 * registrations made during the run do not change it. A flag set by any shown result controls
 * whether the later listeners in the lower-priority class still run.
 */
package app.lifecycle

import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import logging.ElevationLogger

/**
 * The app-start run for the activity that brought the app to the foreground: calls the app-start
 * listeners from the highest priority down. A CallIfNoMoreImportant listener is skipped once a more
 * important one has shown something; a pending task is awaited before the next listener is called.
 */
class LocationReader(
    private val tracker: AppLifecycleTracker,
    private val activity: AppCompatActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Recorded before any listener runs; the WeakReference keeps the tracker from holding the
        // activity alive.
        tracker.previousActivityRef = WeakReference(activity)
        // Entries are copied inside the lock and sorted outside it. sortedByDescending is stable,
        // so listeners with equal priority keep the map's order.
        val listeners = synchronized(tracker.lock) { tracker.priorityByListener.entries.map { it.key to it.value } }
            .sortedByDescending { it.second.priority }
        var displayed = false
        for ((listener, priority) in listeners) {
            // Example: if a priority-10 listener returns DisplayingData, a CallIfNoMoreImportant
            // listener at priority 5 is skipped, while listeners with other priority kinds still
            // run.
            if (displayed && priority is CallIfNoMoreImportantPriority) {
                ElevationLogger.instance.info("halo_lifecycle_lib", "Skipping app start of $listener")
                continue
            }
            val result = listener.onAppStart(activity)
            ElevationLogger.instance.info("halo_lifecycle_lib", "App start of $listener: $result")
            when (result) {
                is DisplayingData -> displayed = true
                is DisplayingDataWithPendingResult -> {
                    displayed = true
                    @Suppress("UNCHECKED_CAST")
                    val task = result.task as Function1<Continuation<Any?>, Any?>
                    // The task receives this coroutine's continuation. If it returns the
                    // suspension marker, the loop waits until the task resumes it; otherwise it
                    // moves on at once.
                    suspendCoroutineUninterceptedOrReturn<Any?> { task.invoke(it) }
                }
            }
        }
    }
}
