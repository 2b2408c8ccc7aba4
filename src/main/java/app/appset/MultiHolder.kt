package app.appset

import android.content.Context
import app.address.TileCoordinate
import app.coroutines.support.TileCancelTask
import app.coroutines.support.TileRequestContinuation
import app.coroutines.support.UrlDownloader
import app.elevation2.TileDownloadObserver
import app.net.Hosts
import app.tiles.TileNaming
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Merged holder class. Kind 10 is the elevation tile downloader: one running download per tile
 * (first), the tiles whose callers wait on another caller's download (second), the tiles whose
 * download the user cancelled, and the view models that show the download progress. Kind 6 is the
 * recommendation lib (instance): the features the feedback sheet lists.
 */
class MultiHolder(@JvmField val kind: Int) {

    @JvmField
    val first: MutableMap<TileCoordinate, Job> = LinkedHashMap()

    @JvmField
    val second: MutableSet<TileCoordinate> = LinkedHashSet()

    @JvmField
    val cancelledTiles: LinkedHashSet<TileCoordinate> = LinkedHashSet()

    @JvmField
    val observers: MutableSet<TileDownloadObserver> = LinkedHashSet()

    /**
     * The tile's bytes and whether they are new (to be saved); a download that is already running
     * for the tile is awaited instead of starting a second one.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadTile(tile: TileCoordinate): Pair<ByteArray, Boolean> {
        val request = TileRequestContinuation(this, tile)
        val running = first[tile]
        if (request.awaitRegisteredJob()) {
            return Pair((running as Deferred<Result<Any?>>).await().getOrThrow() as ByteArray, false)
        }
        return Pair(requestDownload(tile, request), true)
    }

    internal suspend fun requestDownload(tile: TileCoordinate, request: TileRequestContinuation): ByteArray = coroutineScope {
        val job = async(Dispatchers.IO) { request.downloadElevation() }
        first[tile] = job
        try {
            job.await().getOrThrow() as ByteArray
        } finally {
            first.remove(tile)
            cancelledTiles.remove(tile)
        }
    }

    suspend fun downloadElevationTile(tile: TileCoordinate): Result<ByteArray> =
        UrlDownloader(
            Hosts.url("https://elevation-tiles.example/srtm3/" + TileNaming.formatPosition(tile) + ".hgt"),
            TileCancelTask(this, tile) as (Long, Long) -> Unit
        )

    /** The recommendation lib's part (kind 6), set up by App: the app's own features for the feedback sheet. */
    constructor(features: (Context) -> List<String>) : this(6) {
        this.features = features
    }

    @JvmField
    var features: ((Context) -> List<String>)? = null

    companion object {
        /** The recommendation lib, set once by App. */
        @JvmField
        var instance: MultiHolder? = null
    }
}
