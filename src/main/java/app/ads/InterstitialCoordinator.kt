/*
 * Decides, on each request, whether to show an interstitial, and always hands the callback on.
 * When a reason blocks the ad, the callback runs at once. When it is the rewarded turn, the
 * callback goes to the rewarded loader's listener before the countdown dialog opens. Otherwise it
 * goes to the ad task's event sink. The click and interstitial counters persist across calls, so
 * pacing only works when callers reuse one instance.
 */
package app.ads

import adstate.AdEventSink
import ads.AdManager
import android.os.Bundle
import app.ads.dialog.CountdownAdDialog
import app.ads.AdTask
import app.ads.controller.AdController
import app.appset.RewardedInterstitialLoader
import app.lifecycle.AppLifecycleTracker
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import logging.ElevationLogger

/**
 * The app's interstitial coordinator (R8 left it under the ads SDK's package): counts the clicks that ask
 * for an interstitial and, once enough came and the pacing rules allow, shows one (BackgroundTask kind 0);
 * the caller goes on when the ad is closed or none is shown. Every few interstitials the countdown dialog offers
 * the rewarded interstitial [D] in their place. [E] is the interstitial ad unit.
 */
class InterstitialCoordinator(@JvmField val D: RewardedInterstitialLoader, @JvmField val E: AdManager) {
    /**
     * Requests since the last interstitial or rewarded offer. It resets only when every check
     * passes.
     */
    private var clicks = 0
    /**
     * Interstitials shown since the last rewarded-interstitial offer.
     */
    private var interstitials = 0

    fun showInterstitialAdIfNeeded(featureName: String?, requiredClicks: Int?, callback: (Any?) -> Any?) {
        val settings = AdController.getAdConfig()
        clicks++
        val needed = requiredClicks ?: settings.config.numberOfClicksToShowInterstitial
        // The first non-null reason wins: the settings' no-ads reason, then the controller's
        // check, then the click count.
        val reason = settings.getNoAdsReason()
            ?: AdController.checkAdAllowed()
            ?: if (clicks < needed) "Clicks $clicks of $needed" else null
        if (reason != null) {
            ElevationLogger.instance.log("halo_ads_lib", "Not showing interstitial for $featureName: $reason")
            callback(Unit)
            return
        }
        // Reset before either branch, so counting starts again from the next request.
        clicks = 0
        val activity = AdController.componentActivity
        // After the configured number of interstitials, the next turn offers the rewarded interstitial instead.
        if (settings.config.numberOfInterstitialToShowRewardedInterstitial in 1..interstitials && activity != null) {
            interstitials = 0
            // Set before the dialog shows, so the caller resumes through the rewarded loader.
            D.listener = { callback(Unit) }
            CountdownAdDialog().apply { arguments = Bundle() }.showDialog(activity.supportFragmentManager, activity, "AdCountdownDialog")
            return
        }
        interstitials++
        requireNotNull(AppLifecycleTracker.instance).processLifecycle.lifecycleScope.launch {
            AdTask(this@InterstitialCoordinator, AdEventSink { callback(Unit) }, 0).invoke(null)
        }
    }
}
