/*
 * Both callbacks report to the same BannerAd.logLoadResult: null means success, and an
 * AdLoadException wrapping the SDK error means failure.
 */
package app.banner

import admodel.AdLoadException
import app.banner.BannerAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/** A banner's ad listener (the app's class under the ads SDK's package): each load result goes to BannerAd.logLoadResult. */
class BannerAdListener(private val ad: BannerAd) : AdListener() {
    override fun onAdLoaded() = BannerAd.logLoadResult(ad, null)

    override fun onAdFailedToLoad(loadAdError: LoadAdError) = BannerAd.logLoadResult(ad, AdLoadException(loadAdError))
}
