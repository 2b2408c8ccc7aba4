/*
 * Loads one full screen ad of a fixed kind and returns it as a ManagedAd inside a Result. The kind
 * set at construction picks the reported adFormat and the branch that load takes. Each branch
 * reads the app context and ad config from AdController. It uses the test ad unit when test ads
 * are on and the configured unit otherwise. It then suspends on the matching Mobile Ads load call
 * until that call's callback resumes the continuation. Any exception on the way comes back as a
 * failed Result, including one for a missing configured unit id.
 */
package app.ads

import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd

import kotlinx.coroutines.suspendCancellableCoroutine

import adloader.AdLoader
import admodel.AdFormat
import admodel.AdRequestSpec
import admodel.CustomRequestSpec
import admodel.EmptyRequestSpec
import app.ads.rewarded.RewardedInterstitialCallback
import app.ads3.RewardedAdLoadCallback
import app.ads.open.OpenAdLoadCallback
import app.ads.controller.AdController

/**
 * Loads one kind of ad. [kind]: 0 interstitial, 1 rewarded interstitial, 2 app open, 3 rewarded.
 */
class AdLoaderByKind(val kind: Int) : AdLoader() {
    /**
     * Any kind other than 1, 2 or 3 reports InterstitialAd here, so kind 0 and kind 7 both give
     * InterstitialAd.
     */
    override val adFormat: AdFormat = when (kind) {
        1 -> AdFormat.RewardedInterstitialAd
        2 -> AdFormat.OpenAd
        3 -> AdFormat.RewardedAd
        else -> AdFormat.InterstitialAd
    }

    /**
     * Makes one load attempt with no retry: the caller gets either a ManagedAd or the caught
     * exception.
     */
    override suspend fun load(request: AdRequestSpec): Result<ManagedAd> {
        when (kind) {
            0 -> {
                // runCatching turns the requireNotNull failures below, and any exception the load
                // resumes with, into a failed Result.
                return runCatching {
                    val context = AdController.appContext
                    val adConfig = AdController.getAdConfig()

                    // ad unit used while test ads are on
                    val code = "ca-app-pub-3940256099942544/1033173712"

                    // EmptyRequestSpec loads with a plain request. CustomRequestSpec passes its own
                    // adRequest through.
                    when (request) {
                        is EmptyRequestSpec -> {
                            // With test ads off and no interstitialId configured, requireNotNull
                            // throws IllegalArgumentException, and the Result fails before any
                            // load starts.
                            val c = if (adConfig.useTestAds()) code else requireNotNull(adConfig.adUnitIds.interstitialId)
                            // The coroutine stays suspended until the callback, which holds the
                            // continuation, resumes it. No cancellation handler is registered, so
                            // cancelling the caller ends the wait but does not tell the load call
                            // to stop.
                            suspendCancellableCoroutine<ManagedAd> { continuation ->
                                InterstitialAd.load(
                                    context, c, request.toAdRequest(), InterstitialAdLoadCallback(
                                        continuation
                                    )
                                )
                            }
                        }

                        is CustomRequestSpec -> {
                            // The id is chosen as in the empty case; only the request object and
                            // the callback class differ.
                            val c = if (adConfig.useTestAds()) code else requireNotNull(adConfig.adUnitIds.interstitialId)
                            suspendCancellableCoroutine<ManagedAd> { continuation ->
                                InterstitialAd.load(
                                    /* context = */ context,
                                    /* adUnitId = */ c,
                                    /* adRequest = */ request.adRequest,
                                    /* adLoadCallback = */ InterstitialAdRequestCallback(
                                        continuation
                                    )
                                )
                            }
                        }
                    }
                }
            }

            1 -> {
                return runCatching {
                    val context = AdController.appContext
                    val adConfig = AdController.getAdConfig()

                    val code = "ca-app-pub-3940256099942544/5354046379"
                    when (request) {
                        is EmptyRequestSpec -> {
                            // A null rewardedInterstitialId fails the Result only when test ads
                            // are off. Both request branches wrap the continuation in a
                            // RewardedInterstitialCallback.
                            val c = if (adConfig.useTestAds()) code else requireNotNull(adConfig.adUnitIds.rewardedInterstitialId)
                            suspendCancellableCoroutine<ManagedAd> { continuation ->
                                RewardedInterstitialAd.load(
                                    context,
                                    c,
                                    request.toAdRequest(),
                                    RewardedInterstitialCallback(continuation)
                                )
                            }
                        }

                        is CustomRequestSpec -> {
                            val c = if (adConfig.useTestAds()) code else requireNotNull(adConfig.adUnitIds.rewardedInterstitialId)
                            suspendCancellableCoroutine<ManagedAd> { continuation ->
                                RewardedInterstitialAd.load(
                                    context, c,
                                    request.adRequest,
                                    RewardedInterstitialCallback(continuation)
                                )
                            }
                        }
                    }
                }
            }

            2 -> {
                return runCatching {
                    val context = AdController.appContext
                    val adConfig = AdController.getAdConfig()
                    // The app open branch ignores the request subtype and always builds its
                    // request with toAdRequest(). The explicit throw gives the same exception type
                    // and message that requireNotNull would.
                    val adUnitId = if (adConfig.useTestAds())
                            "ca-app-pub-3940256099942544/9257395921"
                        else
                            adConfig.adUnitIds.appOpenId ?: throw IllegalArgumentException(
                                "Required value was null."
                            )

                    suspendCancellableCoroutine<ManagedAd> { continuation ->
                        AppOpenAd.load(
                            context, adUnitId, request.toAdRequest(), OpenAdLoadCallback(
                                continuation
                            )
                        )
                    }
                }
            }

            else -> {
                // Every kind not matched above, not just 3, loads a rewarded ad.
                return runCatching {
                    val context = AdController.appContext
                    val adConfig = AdController.getAdConfig()

                    val code = "ca-app-pub-3940256099942544/5224354917"

                    when (request) {
                        is EmptyRequestSpec -> {
                            // With test ads off, rewardedId is used, and a null id fails the
                            // Result before loading.
                            val c = if (adConfig.useTestAds()) code else requireNotNull(adConfig.adUnitIds.rewardedId)
                            suspendCancellableCoroutine<ManagedAd> { continuation ->
                                RewardedAd.load(
                                    context,
                                    c,
                                    request.toAdRequest(),
                                    RewardedAdLoadCallback(continuation)
                                )
                            }
                        }

                        is CustomRequestSpec -> {
                            val c = if (adConfig.useTestAds()) code else requireNotNull(adConfig.adUnitIds.rewardedId)
                            suspendCancellableCoroutine<ManagedAd> { continuation ->
                                RewardedAd.load(
                                    context,
                                    c,
                                    request.adRequest,
                                    RewardedAdLoadCallback(continuation)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
