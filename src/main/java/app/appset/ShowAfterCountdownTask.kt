/*
 * Suspend block that only forwards to showAfterCountdown, so its outcome reaches the loader's
 * listener rather than this block's caller; completion is never used.
 */
package app.appset

import app.appset.RewardedInterstitialLoader
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The countdown dialog was left: the rewarded interstitial shows. */
class ShowAfterCountdownTask(private val loader: RewardedInterstitialLoader, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loader.showAfterCountdown()
}
