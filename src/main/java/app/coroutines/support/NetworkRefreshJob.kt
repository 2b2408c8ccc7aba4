/*
 * Loads one tile for the manager from stored data only. If that fails while the active network
 * uses Wi-Fi, it starts a retry in the process lifecycle scope that may also use memoryCache. In
 * both paths a holder is applied only when the manager was not recently updated. The shared
 * cacheLoading flag is set before the retry is launched and cleared when the retry ends. While the
 * flag is set, no further retry is started.
 */
package app.coroutines.support

import android.net.NetworkCapabilities
import androidx.lifecycle.lifecycleScope
import app.address.TileCoordinate
import app.lifecycle.AppLifecycleTracker
import app.runtime.AppRuntime
import kotlinx.coroutines.launch

class NetworkRefreshJob(private val manager: AppRuntime, private val tile: TileCoordinate) {
    suspend fun run() {
        val result = manager.dispatcher.getTile(tile, false)
        if (result.isSuccess) {
            val holder = result.getOrThrow()
            if (!manager.isRecentlyUpdated()) {
                manager.setTileHolder(holder)
            }
        }

        // A retry needs three things: the first load failed, no recent update has happened, and no
        // retry is already running.
        if (result.exceptionOrNull() != null && !manager.isRecentlyUpdated() && !manager.cacheLoading) {
            val cm = manager.connectivityManager
            val activeNetwork = cm.activeNetwork
            if (activeNetwork != null) {
                val caps = cm.getNetworkCapabilities(activeNetwork)
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    manager.cacheLoading = true
                    val app = AppLifecycleTracker.instance ?: throw IllegalArgumentException("Required value was null.")
                    // run returns without waiting, and this coroutine keeps running past it.
                    app.processLifecycle.lifecycleScope.launch {
                        val fallback = manager.dispatcher.getTile(tile, true)
                        if (fallback.isSuccess) {
                            val holder = fallback.getOrThrow()
                            if (!manager.isRecentlyUpdated()) {
                                manager.setTileHolder(holder)
                            }
                        }
                        // The flag is cleared whether or not the fallback succeeded, so a later
                        // failure can start another retry.
                        manager.cacheLoading = false
                    }
                }
            }
        }
    }
}
