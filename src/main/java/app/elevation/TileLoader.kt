/*
 * Loads a batch of tile coordinates from the elevation cache and merges them into the view model's
 * elevation map, recording any error in the active request state. Pending points and the current
 * sample are cleared afterwards, whether or not the load worked.
 */
package app.elevation

import com.melralor.terrain.radar.R
import logging.ElevationLogger
import app.address.TileCoordinate

internal fun interface TileLoader {
    suspend fun run()

    class Impl(
        private val viewModel: ElevationViewModel2,
        private val tiles: List<TileCoordinate>,
        private val showErrors: Boolean
    ) : TileLoader {
        override suspend fun run() {
            val loadingState = viewModel.activeRequest
            val dataState = viewModel.elevationMap
            runCatching {
                // The first tile that fails stops the batch, and none of this batch's tiles are
                // merged.
                tiles.associateWith { tile ->
                    viewModel.settings.elevationCache.getTile(tile, true).getOrThrow()
                }
            }.onSuccess { newTiles ->
                dataState.value = dataState.value.toMutableMap().apply {
                    putAll(newTiles)
                }
                ElevationLogger.instance.log(
                    "halo_terrain_radar",
                    "Loaded new tiles, number of locally loaded tiles - ${dataState.value.size}"
                )
                loadingState.value = null
            }.onFailure { error ->
                loadingState.value = error
                if (showErrors) {
                    viewModel.postError(
                        viewModel.getString(R.string.failedToLoadElevationData),
                        error
                    )
                }
            }
            viewModel.pendingPoints.value = emptySet()
            viewModel.currentSample.value = null
        }
    }
}
