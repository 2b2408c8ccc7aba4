/*
 * Shows a rewarded ad through ClientKey on the activity host from AdController and, when the show
 * returns true, writes a timestamp update with the configured ad-free duration into the preference
 * store. A non-exclusive run, or one whose show returned false, sends the outcome straight to the
 * channel. An exclusive run that returned true instead sends an error to the previous listener,
 * installs the channel as the listener and shows a dialog. Any exception thrown along the way
 * reaches the channel as an AdError.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package app.ads3

import app.ads.controller.AdController
import app.ads.controller.TimestampEditor
import app.rewarded.ClientKey
import admodel.AdFailure as AdError
import admodel.AdFormat
import admodel.AdOutcome as AdLoadedResult
import app.ads2.ConsentChangeHandler
import app.dialog.DialogHelper
import app.prefs.PreferenceStore
import kotlinx.coroutines.CoroutineScope

// Shows a rewarded ad and reports the outcome, or any failure, to [channel].
class RewardedAdCoroutine(
    val adManager: ClientKey,
    val exclusive: Boolean,
    val channel: ConsentChangeHandler
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val format = AdFormat.RewardedAd
        runCatching {
            val activityHost = AdController.getAppSettings()
            // A missing host is turned into an exception so that runCatching sends it down the
            // failure path.
            if (activityHost == null) {
                throw IllegalArgumentException("Activity is null")
            }
            // getOrThrow rethrows a failed Result, so a failed show also ends in onFailure.
            val flag = ClientKey.showRewardedAd(
                adManager,
                activityHost,
            ).getOrThrow()
            if (flag) {
                val adController = AdController.getAdConfig()
                val adsFreeFlag = adController.adsFreeFlag
                val duration = adController.config.adFreeDuration
                val pair = adsFreeFlag.track(null)
                val first = pair.first as String?
                val second = pair.second as String?
                (adsFreeFlag.store as PreferenceStore).update { TimestampEditor(adsFreeFlag, first, second, duration).invoke(this) }
            }
            // The outcome goes out directly unless exclusive and flag are both true.
            if (!exclusive || !flag) {
                channel.invoke(AdLoadedResult(format, flag))
            } else {
                // The old listener gets an error before it is replaced, so only the channel stays
                // registered.
                adManager.listener?.invoke(AdError(format, Error("Other ad appeared")))
                adManager.listener = channel
                DialogHelper.showDialog(
                    activityHost,
                    "RemoveAdsRewardedSuccessDialog",
                    AdController.getAdConfig().config.adFreeDuration
                )
            }
        }.onFailure { exception ->
            channel.invoke(AdError(format, exception))
        }
    }
}
