/*
 * Runs as a suspend block for one activity. It waits the configured preload delay, lets banners
 * reload only when ad initialization reports success, and starts both full-screen preloads
 * together. It then waits for every preload that actually started before the dispatch step runs.
 * The completion and kind constructor arguments are never read by invoke.
 */
package app.ads2

import androidx.appcompat.app.AppCompatActivity
import app.ads.controller.AdController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import app.tasks2.DispatchTask
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import kotlin.coroutines.Continuation

/**
 * Kind 1: once an activity is ready, after the configured delay (consent has been asked by then), the ads
 * SDK is initialized if consent allows it, the banners are loaded and the full-screen ads preloaded; once
 * those loads end, the block screen opens if the user is blocked (DispatchTask's default kind).
 */
class LoadDataTask(private val activity: AppCompatActivity, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val settings = AdController.getAdConfig()
        delay(settings.config.preloadDelayDuration)
        // The cast assumes AdController.adLoader is a RewardedAdsManager; any other loader throws
        // ClassCastException here, after the delay has already passed.
        val manager = AdController.adLoader as RewardedAdsManager
        if (AdController.awaitInitialization()) {
            manager.activityRegistry.reloadAllBanners()
        }
        // A null from preloadIfNeeded means no load was started and is dropped by listOfNotNull,
        // so with both null joinAll returns at once.
        listOfNotNull(manager.interstitialAdUnit.preloadIfNeeded(), manager.rewardedAdUnit.preloadIfNeeded()).joinAll()
        // Not over a full-screen page, such as the block screen itself.
        if (activity !is FullscreenActivity) DispatchTask(6, AdController, activity).invoke()
    }
}
