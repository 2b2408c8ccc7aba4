package app.elevation

import kotlinx.coroutines.flow.collectLatest
import kotlin.time.Duration.Companion.seconds

fun interface ElevationStartupTask {
    suspend fun run()

    class Impl(private val mode: Int, private val viewModel: ElevationViewModel) : ElevationStartupTask {
        override suspend fun run() {
            // Mode 0 collects updates, 1 collects events, and any other value starts the refresh
            // timer. In modes 0 and 1, run suspends for as long as the flow is collected.
            when (mode) {
                0 -> {
                    viewModel.updates.collectLatest { update ->
                        viewModel.handleUpdate(update)
                    }
                }

                1 -> {
                    viewModel.events.collectLatest { event ->
                        viewModel.handleEvent(event)
                    }
                }

                else -> {
                    viewModel.refreshTimer.start(0.2.seconds)
                }
            }
        }
    }
}
