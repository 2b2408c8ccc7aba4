/*
 * Serves decoded elevation tiles from three sources: a set of built tile holders, tile files
 * stored through diskCache, and memoryCache as the last resort. getTile first looks for a held
 * tile, then calls fetchElevation. fetchElevation reads stored bytes or asks memoryCache, and
 * decodeElevation turns the bytes into ShortArray rows on the IO dispatcher. Bytes from
 * memoryCache that are flagged for saving get written to disk, and elevationMap is then rebuilt.
 * evictTiles drops held tiles and their stored files, then rebuilds the map.
 */
package app.coroutines.support

import dialogs.AdsDialogs
import app.address.TileCoordinate
import app.coroutines.support.ElevationTileHolderImpl as TileHolder
import app.appset.MultiHolder
import app.browser.DiskTileCache
import logging.ElevationLogger
import app.store.TileHolderCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ElevationRepository {
    @JvmField
    val memoryCache = MultiHolder(10)
    private val diskCache = DiskTileCache(5)

    private val tileHolders = TileHolderCache(5)
    private val pendingTiles = AdsDialogs.newSet<TileCoordinate>()
    @JvmField
    val listeners: MutableSet<ElevationCacheListener> = LinkedHashSet()
    /**
     * Stored size per tile. Its values are summed for the logged cache size. The whole map is
     * replaced on each refresh and never edited in place.
     */
    var elevationMap: Map<TileCoordinate, Long> = emptyMap()
        private set

    /**
     * In-memory holders for these tiles are dropped before their stored files are deleted, so later
     * getTile calls fetch them again. The map is refreshed whatever the result.
     */
    suspend fun evictTiles(tiles: Set<TileCoordinate>): Result<Any?> {
        // Holders are removed first so a later getTile cannot return a tile whose stored file is
        // being deleted.
        val iterator = tileHolders.holders.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (tiles.contains(entry.latLngTile)) {
                iterator.remove()
            }
        }
        // The Result of the deletion is returned unchanged. The map refresh that follows cannot
        // alter it.
        val result = diskCache.deleteLocalData(tiles)
        refreshElevationMap()
        return result
    }

    suspend fun decodeElevation(data: ByteArray): Result<Array<ShortArray>> {
        // Any exception from the IO block, including a failed cast of its result, comes back as a
        // failure Result rather than being thrown.
        return runCatching {
            withContext(Dispatchers.IO, ElevationBlock(data, null, 0) as suspend CoroutineScope.() -> Any?) as Array<ShortArray>
        }
    }

    suspend fun getTile(
        tile: TileCoordinate,
        useMemoryCache: Boolean
    ): Result<TileHolder> {
        // A held tile is returned as it is, without any disk or memoryCache access. In that case
        // useMemoryCache has no effect.
        tileHolders.holders.firstOrNull { it.latLngTile == tile }?.let {
            return Result.success(it)
        }
        val elevation = fetchElevation(tile, useMemoryCache).map { shorts ->
            TileHolder(tile, shorts)
        }
        // Only successful fetches are kept. The holder count is logged only when add reports the
        // holder as new.
        elevation.getOrNull()?.let { holder ->
            if (tileHolders.holders.add(holder)) {
                ElevationLogger.instance.value.log(
                    "halo_location_lib",
                    "NumberOfTileHolders=${tileHolders.holders.size}"
                )
            }
        }
        return elevation
    }

    // Without useMemoryCache only the stored tile is read; with it, a usable stored tile
    // is preferred and memoryCache is asked only when that fails.
    private suspend fun fetchElevation(
        tile: TileCoordinate,
        useMemoryCache: Boolean
    ): Result<Array<ShortArray>> {
        if (!useMemoryCache) {
            return diskCache.readLocalData(tile)
                .mapCatching { decodeElevation(it).getOrThrow() }
        }
        // When this IO check returns false, stored data is not read at all and memoryCache is used
        // directly.
        val downloaded = if (withContext(Dispatchers.IO, TileFileLambda(diskCache, tile, null, 0) as suspend CoroutineScope.() -> Any?) as Boolean)
            diskCache.readLocalData(tile).mapCatching { decodeElevation(it).getOrThrow() }
        else
            null
        // A failed stored read is dropped rather than returned, so control falls through to
        // memoryCache. Exceptions thrown there, including from loadTile, end up as a failure
        // Result.
        return downloaded?.takeIf { it.isSuccess }
            ?: runCatching {
                memoryCache.loadTile(tile).let { (bytes, shouldSave) ->
                    decodeElevation(bytes).mapCatching { shorts ->
                        if (shouldSave) {
                            // Bytes are saved only inside the successful decode branch, so data
                            // that fails to decode is never written to disk.
                            diskCache.saveTileLocally(tile, bytes)
                            refreshElevationMap()
                            ElevationLogger.instance.value.log(
                                "halo_location_lib",
                                "ElevationCacheSize=" +
                                    AdsDialogs.formatBytes(elevationMap.values.sum())
                            )
                        }
                        shorts
                    }.getOrThrow()
                }
            }
    }

    /** Reads the sizes of the stored tiles into elevationMap (blocking: callers run it on the IO dispatcher). */
    @Suppress("UNCHECKED_CAST")
    fun loadElevationMap() {
        // Calls the block body directly instead of through withContext, so it runs on the caller's
        // thread and blocks it.
        elevationMap = ElevationBlock(diskCache, null, 2).invokeSuspend(Result.success(Unit)) as Map<TileCoordinate, Long>
    }

    private suspend fun refreshElevationMap() {
        elevationMap = withContext(
            Dispatchers.IO,
            ElevationBlock(diskCache, null, 2) as suspend CoroutineScope.() -> Any?
        ) as Map<TileCoordinate, Long>
        // Runs on the main dispatcher only after elevationMap has been replaced, so it sees the
        // new map.
        withContext(Dispatchers.Main, ElevationBlock(this, null, 1) as suspend CoroutineScope.() -> Any?)
    }
}
