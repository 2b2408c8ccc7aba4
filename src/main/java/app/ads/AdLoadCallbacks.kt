/*
 * Bridges interstitial load callbacks to a suspended coroutine. Each callback finishes the waiting
 * continuation once, either with the wrapped ad or with the load error. The two classes behave the
 * same and differ only in which request path creates them.
 */
package app.ads

import admodel.AdLoadException
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Load callback of an interstitial: resumes the load with the ad, or fails it with the network's error. */
class InterstitialAdLoadCallback(private val continuation: CancellableContinuation<ManagedAd>) :
    com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        // The ad is wrapped in a ManagedAd before the caller gets it.
        continuation.resume(ManagedAd(ad))
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // The failure carries the LoadAdError, and its message is that error's text.
        continuation.resumeWithException(AdLoadException(loadAdError))
    }
}

/** Load callback of an interstitial requested with the caller's own request. */
class InterstitialAdRequestCallback(private val continuation: CancellableContinuation<ManagedAd>) :
    com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        continuation.resume(ManagedAd(ad))
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        continuation.resumeWithException(AdLoadException(loadAdError))
    }
}
