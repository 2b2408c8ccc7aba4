/*
 * Holds the AdManager that owns the rewarded ad unit, plus an optional callback. showRewardedAd
 * hands the activity to that manager's loadAndShow and returns its result unchanged.
 */
package app.rewarded

import ads.AdManager
import androidx.appcompat.app.AppCompatActivity

/** The remove-ads rewarded ad: its ad unit, and who waits for the success dialog of the last reward. */
class ClientKey(@JvmField val adManager: AdManager) {
    @JvmField
    var listener: ((Any?) -> Any?)? = null

    companion object {
        /** Shows the rewarded ad (loading it first when none is ready): whether it paid its reward. */
        suspend fun showRewardedAd(key: ClientKey, activity: AppCompatActivity): Result<Boolean> =
            key.adManager.loadAndShow(activity)
    }
}
