/*
 * Shows one rewarded interstitial in the component activity and turns the result into an AdState
 * for the one-shot listener. A paid reward instead records a reduced-ads period and opens the
 * success dialog, without delivering anything through deliverResult here.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package app.appset

import admodel.AdFailure
import admodel.AdFormat
import admodel.AdOutcome
import admodel.AdState
import ads.AdManager
import app.ads.controller.AdController
import app.ads.controller.TimestampEditor
import app.dialog.DialogHelper

/**
 * The rewarded interstitial offered after the countdown dialog: on its reward the reduced-ads period is
 * stored and the success dialog shows; whoever waits gets the outcome.
 */
class RewardedInterstitialLoader(@JvmField val adManager: AdManager) {
    @JvmField
    var listener: ((AdState) -> Unit)? = null

    /**
     * The listener is cleared before it runs, so each listener receives at most one outcome.
     */
    fun deliverResult(result: AdState) {
        val listener = listener
        this.listener = null
        listener?.invoke(result)
    }

    suspend fun showAfterCountdown() {
        val activity = AdController.componentActivity
        if (activity == null) {
            deliverResult(AdFailure(AdFormat.RewardedInterstitialAd, IllegalArgumentException("Activity is null")))
            return
        }
        adManager.loadAndShow(activity).onSuccess { rewarded ->
            if (rewarded) {
                val settings = AdController.getAdConfig()
                // The tracked start and end are passed, with adReductionDuration, to
                // TimestampEditor, which is applied inside a single update of the flag's store.
                val (start, end) = settings.reducedAdsFlag.track(null)
                settings.reducedAdsFlag.store.update { TimestampEditor(settings.reducedAdsFlag, start, end, settings.config.adReductionDuration).invoke(this) }
                DialogHelper.showDialog(activity, "RewardedInterstitialAdSuccessDialog", settings.config.adReductionDuration)
            } else {
                // An ad that closes without paying gives an AdOutcome of false, which is distinct
                // from the AdFailure sent when loading or showing fails.
                deliverResult(AdOutcome(AdFormat.RewardedInterstitialAd, false))
            }
        }.onFailure { deliverResult(AdFailure(AdFormat.RewardedInterstitialAd, it)) }
    }
}
