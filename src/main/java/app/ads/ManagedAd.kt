/*
 * Wraps one loaded full screen ad with the bookkeeping needed to show it at most once. A secondary
 * constructor fixes the kind, the ad object and its lifetime, and the kind then drives the casts
 * when the ad is read or shown. show checks the shared AdController state, the activity, expiry
 * and the ad config, then marks the ad used and publishes itself as the shown ad. It suspends
 * until the show callback resumes, then clears that shared reference and records lastAdTime.
 */
package app.ads

import adinfo.adNetworkName

import androidx.lifecycle.Lifecycle

import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd

import java.lang.ref.WeakReference

import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.TimeSource

import kotlinx.coroutines.suspendCancellableCoroutine

import androidx.appcompat.app.AppCompatActivity as ActivityHost

import app.ads.controller.AdController
import app.ads.rewarded.ActionRunner
import admodel.AdFormat

/**
 * A loaded full screen ad. [adKind]: 0 interstitial, 1 rewarded interstitial, 2 app open, 3 rewarded.
 */
@OptIn(kotlin.time.ExperimentalTime::class)
class ManagedAd() {
    /**
     * Each secondary constructor runs the primary one first, so loadDate and the field defaults
     * are set before these lines overwrite kind, ad, maxAge and adFormat.
     */
    constructor(rewardedInterstitialAd: RewardedInterstitialAd) : this() {
        this.adKind = 1
        this.ad = rewardedInterstitialAd
        this.maxAge = 1.hours
        this.adFormat = AdFormat.RewardedInterstitialAd
    }

    constructor(rewardedAd: RewardedAd) : this() {
        this.adKind = 3
        this.ad = rewardedAd
        this.maxAge = 1.hours
        this.adFormat = AdFormat.RewardedAd
    }

    constructor(interstitialAd: InterstitialAd) : this() {
        this.adKind = 0
        this.ad = interstitialAd
        this.maxAge = 1.hours
        this.adFormat = AdFormat.InterstitialAd
    }

    constructor(appOpenAd: AppOpenAd) : this() {
        this.adKind = 2
        this.ad = appOpenAd
        // App open ads get a four hour lifetime; the other three kinds get one hour.
        this.maxAge = 4.hours
        this.adFormat = AdFormat.OpenAd
    }

    val loadDate = TimeSource.Monotonic.markNow()
    var used = false
    /**
     * With the no-argument constructor this stays zero, so the object counts as expired once the
     * clock moves past loadDate.
     */
    var maxAge: Duration = Duration.ZERO
    var adKind: Int = 0
    var ad: Any? = null
    var showing: Boolean = false
    var adFormat: AdFormat? = null
    var showingActivity: WeakReference<ActivityHost>? = null

    fun describe(): String {
        val sb = StringBuilder("(")
        sb.append("AdFormat=$adFormat, ")
        sb.append("AdNetwork=${getResponseInfo().adNetworkName()}, ")
        sb.append("Expired=$isExpired, ")
        sb.append("Used=$used, ")
        sb.append("LoadDate=$loadDate, ")
        sb.append("Showing=$showing, ")
        sb.append("ShowingActivity=${showingActivity?.get()}")
        sb.append(")")
        return sb.toString()
    }

    fun getResponseInfo() = when (this.adKind) {
        0 -> (ad as InterstitialAd).responseInfo
        1 -> (ad as RewardedInterstitialAd).responseInfo
        2 -> (ad as AppOpenAd).responseInfo
        else -> (ad as RewardedAd).responseInfo
    }

    val isExpired: Boolean
        get() {
            // For example, an app open ad loaded at time T with a four hour maxAge is still valid
            // at T plus three hours and expired at T plus four hours and one second. A used ad is
            // expired at any age.
            return used || loadDate + maxAge < TimeSource.Monotonic.markNow()
        }

    /**
     * Shows the ad and waits until it is closed. The result holds the reward passed on by a rewarded ad, if any.
     */
    suspend fun show(activity: ActivityHost): Result<Any?> = runCatching {
        val currentAd = AdController.shownAdRef?.get()
        // Another ad blocks this one only while it is flagged showing and its activity is still at
        // least CREATED. A flag left on a destroyed or collected activity therefore does not
        // block.
        check(
            !(currentAd != null && currentAd.showing &&
                currentAd.showingActivity?.get()?.lifecycle?.currentState
                    ?.isAtLeast(Lifecycle.State.CREATED) == true)
        ) {
            val adDescription = AdController.shownAdRef?.get()?.describe()
            "Another ad is showing $adDescription"
        }
        require(activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) { "Activity has to be started" }
        require(!isExpired) { "Ad expired used=$used, loadDate=$loadDate, maxAge=${maxAge})" }
        require(AdController.getAdConfig().shouldShowAds()) { "shouldShowAds=false" }
        // The ad is marked used before it is shown, so even a failed show leaves it expired.
        used = true
        showingActivity = WeakReference(activity)
        var reward: Any? = null
        showing = true
        AdController.shownAdRef = WeakReference(this)
        val result = runCatching {
            suspendCancellableCoroutine<Unit> { continuation ->
                showAd(
                    activity = activity,
                    fullScreenContentCallback = ShowResultCallback(
                        continuation
                    ),
                    onReward = { reward = it }
                )
            }
        }
        // These steps run whether the show succeeded or not, because the inner runCatching holds
        // the error until getOrThrow rethrows it into the outer Result.
        AdController.shownAdRef = null
        this.showing = false
        AdController.lastAdTime = kotlin.time.Clock.System.now()
        result.getOrThrow()
        reward
    }

    fun showAd(
        activity: ActivityHost,
        fullScreenContentCallback: ShowResultCallback,
        onReward: (Any?) -> Unit
    ) {
        // The callback is attached before show so full screen events reach the suspended show.
        // Only the two rewarded kinds pass onReward, wrapped in an ActionRunner.
        when (this.adKind) {
            0 -> {
                (ad as InterstitialAd).apply {
                    this.fullScreenContentCallback = fullScreenContentCallback
                }.show(activity)
            }

            1 -> {
                (ad as RewardedInterstitialAd).apply {
                    this.fullScreenContentCallback = fullScreenContentCallback
                }.show(activity, ActionRunner(onReward, 0))
            }

            2 -> {
                (ad as AppOpenAd).apply {
                    this.fullScreenContentCallback = fullScreenContentCallback
                }.show(activity)
            }

            else -> {
                (ad as RewardedAd).apply {
                    this.fullScreenContentCallback = fullScreenContentCallback
                }.show(activity, ActionRunner(onReward, 1))
            }
        }
    }
}
