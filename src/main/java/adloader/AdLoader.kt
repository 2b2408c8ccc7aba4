/*
 * Base for loaders that each produce a ManagedAd of the format they report, or a failed Result.
 */
package adloader

import admodel.AdFormat
import admodel.AdRequestSpec
import admodel.AdState
import admodel.EmptyRequestSpec
import app.ads.ManagedAd
import logging.ElevationLogger

/** Loads full-screen ads of one format. */
abstract class AdLoader {
    abstract val adFormat: AdFormat

    abstract suspend fun load(request: AdRequestSpec): Result<ManagedAd>

    /**
     * Delegates with EmptyRequestSpec, whose toAdRequest builds a fresh default request.
     */
    suspend fun load(): Result<ManagedAd> = load(EmptyRequestSpec)

    companion object {
        /** What became of a full-screen ad that no caller waits for (the app-open ad), to the ads log. */
        fun report(state: AdState) = ElevationLogger.instance.log("halo_ads_lib", "Ad ended: $state")
    }
}
