package app.ads2

import androidx.appcompat.app.AppCompatActivity
import app.ads.controller.AdController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/** Kind 1: once an activity is ready, the full-screen ads are preloaded after the configured delay. */
class LoadDataTask(private val activity: AppCompatActivity, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val settings = AdController.getAdConfig()
        delay(settings.config.preloadDelayDuration)
        val manager = AdController.adLoader as RewardedAdsManager
        manager.interstitialAdUnit.preloadIfNeeded()
        manager.rewardedAdUnit.preloadIfNeeded()
    }
}
