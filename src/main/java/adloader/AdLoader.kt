package adloader

import admodel.AdFormat
import admodel.AdRequestSpec
import admodel.EmptyRequestSpec
import app.ads.ManagedAd

/** Loads full-screen ads of one format. */
abstract class AdLoader {
    abstract val adFormat: AdFormat

    abstract suspend fun load(request: AdRequestSpec): Result<ManagedAd>

    suspend fun load(): Result<ManagedAd> = load(EmptyRequestSpec)
}
