/*
 * Suspend block that reloads every banner through the manager's activity registry. Only kind 0
 * first waits on AdController.awaitInitialization, and its result is ignored, so banners reload
 * even when initialization reports failure.
 */
package app.ads2

import app.ads.controller.AdController
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Kind 0 (at start): the ads SDK is initialized once consent allows it, then the banners are loaded.
 * Kind 1: the banners are laid out again (ads may have been switched off).
 */
class ObservePurchasesTask(private val manager: RewardedAdsManager, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) {
            AdController.awaitInitialization()
        }
        manager.activityRegistry.reloadAllBanners()
    }
}
