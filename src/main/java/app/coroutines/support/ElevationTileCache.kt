/*
 * Keeps at most one elevation tile holder in memory and returns it for the matching tile key. On
 * construction it registers with the memory monitor. A low-memory callback then drops the cached
 * holder and records the time, which blocks new loads for one minute. Loads are also skipped while
 * less than 100 MiB of memory is free.
 */
package app.coroutines.support

import android.net.ConnectivityManager
import app.address.TileCoordinate
import app.lifecycle.AppLifecycleTracker
import app.lifecycle.LowMemoryListener
import app.logging.LocationLogger
import kotlin.time.ComparableTimeMark
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration
import xg.a0_2
import xg.w_2

internal class ElevationTileCache() : LowMemoryListener {

    private var tileHolder: ElevationTileHolderImpl? = null

    private var cacheLoading = false

    private var tileJob: a0_2? = null

    private val dispatcher: ElevationRepository = Constants.defaultConfig

    /**
     * Starts from the tracker's last low-memory time, so a cache created within a minute of such
     * an event also waits.
     */
    private var lastUpdateMark: ComparableTimeMark? = AppLifecycleTracker.getInstance().lowMemoryTime

    private val connectivityManager: ConnectivityManager = requireNotNull(
        AppLifecycleTracker.getInstance().localizedContext
            .getSystemService(ConnectivityManager::class.java)
    )

    init {
        val memoryMonitor = AppLifecycleTracker.getInstance().memoryMonitor
        memoryMonitor.listeners.add(this)
        memoryMonitor.scheduleCleanup()
    }

    suspend fun fetchTileHolder(tileKey: TileCoordinate, canDownload: Boolean): ElevationTileHolderImpl? {
        // Without download permission, only an existing holder for exactly this tile is returned;
        // nothing is cleared or started.
        if (!canDownload) {
            return if (tileKey == tileHolder?.latLngTile) tileHolder
            else null
        }
        // A different tile clears the cache before the load checks, so a refused load yields null
        // rather than a stale tile.
        if (tileKey != tileHolder?.latLngTile) {
            this.setTileHolder(null)
        }
        if (tileHolder != null) return tileHolder
        if (this.isRecentlyUpdated()) return null
        // Skip loading while less than 100 MiB of memory is available
        if (AppLifecycleTracker.getInstance().getMemoryInfo().availMem / 1048576.0 < 100.0) {
            return null
        }

        tileJob?.r()
        w_2.f(BackgroundTask(this, tileKey, null, 2))
        // The holder is read again after w_2.f returns, so the result is whatever is cached then,
        // possibly null.
        return tileHolder
    }

    fun setTileHolder(newHolder: ElevationTileHolderImpl?) {
        if (tileHolder?.latLngTile != newHolder?.latLngTile) {
            if (newHolder != null) {
                LocationLogger.instance.log(
                    "halo_location_lib",
                    "Setting new tileHolder cache at ${newHolder.latLngTile}",
                )
            } else {
                LocationLogger.instance.log(
                    "halo_location_lib",
                    "Clearing old tileHolder cache at ${tileHolder?.latLngTile}",
                )
            }
        }
        tileHolder = newHolder
    }

    override fun onLowMemory() {
        this.setTileHolder(null)
        // This timestamp makes isRecentlyUpdated refuse loads for the next minute.
        lastUpdateMark = AppLifecycleTracker.getInstance().lowMemoryTime
    }

    private fun isRecentlyUpdated(): Boolean {
        return lastUpdateMark?.let {
            // Example: a mark set 30 s ago gives true and one set 61 s ago gives false; with no
            // mark the result is false.
            TimeSource.Monotonic.markNow() - it < 1.toDuration(DurationUnit.MINUTES)
        } ?: false
    }

    companion object {
        val instance: Lazy<ElevationTileCache> = lazy {
            ElevationTileCache()
        }
    }

}
