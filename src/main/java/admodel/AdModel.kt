package admodel

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

/** The ad formats of the ads library. */
enum class AdFormat { InterstitialAd, RewardedInterstitialAd, OpenAd, RewardedAd, BannerAd }

/** How a full-screen ad is requested: with a plain request, or with one the caller built. */
sealed class AdRequestSpec {
    fun toAdRequest(): AdRequest = when (this) {
        is EmptyRequestSpec -> AdRequest.Builder().build()
        is CustomRequestSpec -> adRequest
    }
}

object EmptyRequestSpec : AdRequestSpec()

class CustomRequestSpec(val adRequest: AdRequest) : AdRequestSpec()

/** A load the ad network answered with an error. */
class AdLoadException(val error: LoadAdError) : Exception(error.toString())

/** Where a banner gets its ad: loaded by the view itself, or with a given request. */
sealed class AdTarget

object ViewTarget : AdTarget()

class LoaderTarget(@JvmField val request: AdRequest) : AdTarget()

/** Where a banner container sits on the screen. */
enum class ContainerPosition { Bottom }
