package app.elevation

import kotlinx.coroutines.flow.collectLatest
import kotlin.time.Duration.Companion.seconds

fun interface ElevationStartupTask {
    suspend fun run()

    class Impl(private val mode: Int, private val viewModel: ElevationViewModel2) : ElevationStartupTask {
        override suspend fun run() {
            // Mode 0 collects the route's points (tiles to download), 1 the low-memory times (tile holders to
            // drop), and any other value starts the heading sensor. In modes 0 and 1, run suspends for as long as
            // the flow is collected.
            when (mode) {
                0 -> {
                    viewModel.selectedPoints.collectLatest { update ->
                        viewModel.downloadTiles(false)
                    }
                }

                1 -> {
                    viewModel.tileState.collectLatest { event ->
                        viewModel.clearTileHolders()
                    }
                }

                else -> {
                    viewModel.locationClient.startOrientationUpdates(0.2.seconds)
                }
            }
        }
    }
}
