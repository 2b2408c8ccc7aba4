/*
 * Bridges the app-open ad's load callback to a suspended load. A loaded ad resumes the
 * continuation wrapped in ManagedAd; a failure resumes it with an AdLoadException that carries the
 * LoadAdError.
 */
package app.ads.open

import admodel.AdLoadException
import app.ads.ManagedAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Load callback of an app-open ad: resumes the load with the ad, or fails it with the network's error. */
class OpenAdLoadCallback(private val continuation: CancellableContinuation<ManagedAd>) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdLoaded(ad: AppOpenAd) {
        continuation.resume(ManagedAd(ad))
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        continuation.resumeWithException(AdLoadException(loadAdError))
    }
}
