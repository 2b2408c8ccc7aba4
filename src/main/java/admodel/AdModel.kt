/*
 * Value types for ad requests, load errors, banner targets and final ad states. The sealed classes
 * let when expressions cover every case without an else branch.
 */
package admodel

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

/** The ad formats of the ads library. */
enum class AdFormat { InterstitialAd, RewardedInterstitialAd, OpenAd, RewardedAd, BannerAd }

/** How a full-screen ad is requested: with a plain request, or with one the caller built. */
sealed class AdRequestSpec {
    /**
     * EmptyRequestSpec builds a new request on each call. CustomRequestSpec hands back the
     * caller's own instance.
     */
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

/** What became of a full-screen ad or an ad offer, for the format it concerns. */
sealed class AdState(@JvmField val format: AdFormat)

/** The ad ran (value: whether it paid its reward, or what the user chose). */
class AdOutcome(format: AdFormat, @JvmField val value: Any?) : AdState(format) {
    /**
     * adloader.AdLoader.report logs a state as "Ad ended: " followed by this text, for example
     * AdOutcome(InterstitialAd, true).
     */
    override fun toString() = "AdOutcome($format, $value)"
}

/** The ad could not run. */
class AdFailure(format: AdFormat, @JvmField val error: Throwable) : AdState(format) {
    /**
     * The error's own toString is embedded, for example AdFailure(RewardedAd, java.lang.Error:
     * Activity is null).
     */
    override fun toString() = "AdFailure($format, $error)"
}
