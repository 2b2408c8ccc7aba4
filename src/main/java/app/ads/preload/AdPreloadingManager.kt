/*
 * Only logs the rewarded ad's result under the halo_ads_lib tag, and keeps no state.
 */
package app.ads.preload

import admodel.AdState
import logging.ElevationLogger

/** Records how a rewarded ad offer ended, before its caller hears of it. */
object AdPreloadingManager {
    @JvmStatic
    fun preloadAds(state: AdState) {
        ElevationLogger.instance.log("halo_ads_lib", "Rewarded ad result: $state")
    }
}
