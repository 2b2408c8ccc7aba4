/*
 * Bridges the Mobile Ads SDK's callback-based rewarded load into a suspending caller: the
 * continuation passed in is resumed by whichever of the two callbacks the SDK calls.
 */
package app.ads3

import admodel.AdLoadException
import app.ads.ManagedAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Load callback of a rewarded ad: resumes the load with the ad, or fails it with the network's error. */
class RewardedAdLoadCallback(private val continuation: CancellableContinuation<ManagedAd>) :
    com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedAd) {
        continuation.resume(ManagedAd(ad))
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // The SDK's LoadAdError is wrapped in AdLoadException, so the suspended caller sees it
        // thrown where it awaits the load.
        continuation.resumeWithException(AdLoadException(loadAdError))
    }
}
