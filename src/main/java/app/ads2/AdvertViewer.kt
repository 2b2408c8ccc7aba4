/*
 * Defines the contract the screens call. The two rewarded methods report a Boolean, and the
 * interstitial method hands control back through its callback.
 */
package app.ads2

import android.widget.RelativeLayout

/** The ads library as the app's screens use it: the banner, the interstitial before an action, and the rewarded offers. */
interface AdvertViewer {
    fun showAd(container: RelativeLayout)

    /**
     * A null requiredClicks means the configured click count.
     */
    fun showInterstitialAdIfNeeded(featureName: String?, requiredClicks: Int?, callback: (Unit) -> Unit)

    fun hideAdsForDurationIfNeeded(showInfo: Boolean, callback: (Boolean) -> Unit)

    fun unlockFeatureIfNeeded(featureName: String?, numberOfAds: Int, showInfo: Boolean, showFeature: Boolean, callback: (Boolean) -> Unit)
}
