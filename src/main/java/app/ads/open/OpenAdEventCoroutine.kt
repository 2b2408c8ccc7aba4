/*
 * Shows a preloaded open ad once the host activity has started, then reports the outcome to
 * AdLoader, tagged with the OpenAd format.
 */
package app.ads.open

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import admodel.AdFailure as AdError
import admodel.AdFormat
import admodel.AdOutcome as AdLoadedResult
import app.ads.controller.AdController
import app.firebase.PreferenceUpdate
import adloader.AdLoader
import androidx.appcompat.app.AppCompatActivity as ActivityHost

class OpenAdEventCoroutine {

    suspend fun openAdEvent(eventContext: ActivityHost, event: OpenAdController) {
        // Suspend until the activity has at least started.
        eventContext.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) { }
        val adController = AdController
        // Preferences are updated before the ad is shown, so this update happens even when showing
        // fails.
        adController.preferences.update(PreferenceUpdate(adController, null, 10))
        // showPreloaded returns a Result, so exactly one AdLoader.report call follows, either
        // success or failure.
        event.adManager.showPreloaded(eventContext)
            .onSuccess {
                AdLoader.report(
                    AdLoadedResult(
                        AdFormat.OpenAd,
                        it
                    )
                )
            }
            .onFailure { AdLoader.report(AdError(AdFormat.OpenAd, it)) }
    }
}
