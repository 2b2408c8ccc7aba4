package app.lifecycle

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** The low-memory monitor's job: checks the heap every second while the process is started. */
class MemoryWatch(private val monitor: LowMemoryMonitor) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        while (monitor.lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            monitor.checkMemory()
            delay(1000)
        }
    }
}
