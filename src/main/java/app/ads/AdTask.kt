/*
 * Runs one of two ad flows as a suspend function, chosen by kind. Kind 0 shows an interstitial
 * through the loader in first's E field and posts one state to the sink in second. Kind 8 shows
 * rewarded ads and grants the feature on the store's executor when a reward comes. It then either
 * shows a success dialog or posts the outcome through the controller in second. Several imports
 * are renamed, so names such as AdLoader and Controller mean the aliased types.
 */
package app.ads

import admodel.AdFailure
import admodel.AdOutcome
import admodel.AdFormat as AdType
import ads.AdManager as AdLoader
import adstate.AdEventSink
import config.RewardConfig
import app.appset.MultiHolder as Controller
import app.dialog.DialogHelper as DialogLauncher
import app.storage.AdEventTracker as RewardStore
import app.ads.controller.AdController as AppSession
import app.ads.controller.TimestampEditor as RewardGrantTask
import app.prefs.PreferenceStore as TaskExecutor

/**
 * The ads library's coroutine bodies, kinds 0 (interstitial show) and 8 (rewarded feature unlock) of the
 * R8-merged app.ads.BackgroundTask, moved out unchanged (as app.delay.ScreenTask holds the base screens'
 * kinds) so that the ads build without the map, tile and language kinds.
 */
class AdTask private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Takes kind last, while the private constructor takes it first.
     */
    constructor(first: Any?, second: Any?, kind: Int) : this(kind, first, second)

    /**
     * The receiver is ignored. Any kind other than 0 or 8 throws.
     */
    override suspend fun invoke(receiver: Any?): Any? = when (kind) {
        0 -> showInterstitial()
        8 -> runRewardedAd()
        else -> throw IllegalArgumentException("No ad task of kind $kind")
    }

    private suspend fun showInterstitial(): Any? {
        val events = second as AdEventSink
        val adHolder = first as InterstitialCoordinator
        val result = runCatching {
            // A missing activity throws inside runCatching and is posted as a failure, not thrown
            // to the caller.
            val activity = AppSession.currentActivity() ?: throw IllegalArgumentException("Activity is null")
            (adHolder.E as AdLoader).loadAndShow(activity).getOrThrow() as Boolean
        }
        // Exactly one event is posted. It is a failure when there is no activity, the show fails
        // or its result is not a Boolean; otherwise it is the outcome with the shown flag.
        result.exceptionOrNull()?.let { events.post(AdFailure(AdType.InterstitialAd, it)) }
        result.onSuccess { events.post(AdOutcome(AdType.InterstitialAd, it)) }
        return Unit
    }

    private suspend fun runRewardedAd(): Any? {
        val controller = second as Controller
        val result = runCatching {
            val activity = AppSession.currentActivity() ?: throw IllegalArgumentException("Activity is null")
            val config = controller.config as RewardConfig?
            val rewarded = Controller.showRewarded(controller, activity, config?.adCount ?: 1).getOrThrow() as Boolean
            // The duration is read before the reward is known, so a failure here fails the run
            // even for an unrewarded ad.
            val duration = AppSession.getAdConfig().config.featureUnlockDuration
            // The reward is granted only when the ad reports a reward, and the grant runs on the
            // store's executor.
            if (rewarded) {
                val store = controller.secondary as RewardStore
                val keys = store.resolveKeys((controller.config as RewardConfig?)?.featureId)
                (store.executor as TaskExecutor).update { RewardGrantTask(store, keys.first as String, keys.second as String, duration).invoke(this) }
            }
            val current = controller.config as RewardConfig?
            if (current != null && current.showSuccessDialog && rewarded) {
                val host = AppSession.currentActivity()
                if (host != null) {
                    DialogLauncher.showDialog(host, "FeatureRewardedSuccessDialog", duration)
                } else {
                    controller.post(AdFailure(AdType.RewardedAd, Error("Activity is null")))
                }
            } else {
                // Reached when the ad gave no reward, there is no config, or the dialog is off. It
                // posts the reward flag.
                controller.post(AdOutcome(AdType.RewardedAd, rewarded))
            }
        }
        // Any exception in the block, including a failed show or grant, posts a single failure
        // event.
        result.exceptionOrNull()?.let { controller.post(AdFailure(AdType.RewardedAd, it)) }
        return Unit
    }
}
