/*
 * Collects ads settings in mutable fields that start at their defaults, so a caller sets only what
 * differs. build() then passes every field positionally to AdsConfig: the durations go through
 * rawOf, and the builder itself is passed last.
 */
package config

import app.ads2.AdsConfig
import durations.Durations.rawOf
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds

/** Builds the ads configuration: the app sets the ad unit ids, test devices and premium callback; the rest keep their defaults. */
class AdsConfigBuilder {
    /**
     * Ad unit ids stay null unless set, and build() passes null ones through unchanged.
     */
    @JvmField var interstitialId: String? = null
    @JvmField var rewardedInterstitialId: String? = null
    @JvmField var openId: String? = null
    @JvmField var bannerId: String? = null
    @JvmField var rewardedId: String? = null
    @JvmField var testDevices: List<String> = emptyList()
    @JvmField var openPremiumCallback: ((Any?) -> Any?)? = null
    /**
     * Default counts, percentages and durations are used as-is whenever the caller does not
     * override them.
     */
    var numberOfClicksToShowInterstitial: Int = 3
    var numberOfInterstitialToShowRewardedInterstitial: Int = 3
    var adReductionAfterRewardedInterstitialInPercent: Int = 50
    var numberOfFreezesToShowOpenAd: Int = 1
    var preloadDelay: Duration = 5.seconds
    var loadTimeout: Duration = 10.seconds
    var minTimeBetweenAd: Duration = 60.seconds
    var allowOnlyPreloadedInterstitials: Boolean = false
    var adReductionDuration: Duration = 24.hours
    var adFreeDuration: Duration = 24.hours
    var featureUnlockDuration: Duration = 24.hours
    var inlineBannerFrequency: Int = 10
    var shouldBlockUserIfNoConsent: Boolean = false
    /**
     * Zero by default, unlike the other durations here.
     */
    var initialAdsDelay: Duration = Duration.ZERO
    var adFreeAdsCount: Int = 1
    var numberOfAdsToUnlockFeature: Int = 1

    /**
     * The arguments must follow AdsConfig's parameter order exactly. Several neighbours share a
     * type (the Int counts, the rawOf durations, the String ids), so a swapped pair would still
     * compile and silently change behaviour.
     */
    fun build(): AdsConfig = AdsConfig(
        interstitialId, rewardedInterstitialId, openId, bannerId, rewardedId, testDevices,
        numberOfClicksToShowInterstitial, numberOfInterstitialToShowRewardedInterstitial,
        adReductionAfterRewardedInterstitialInPercent, numberOfFreezesToShowOpenAd, rawOf(preloadDelay), rawOf(loadTimeout),
        rawOf(minTimeBetweenAd), allowOnlyPreloadedInterstitials, rawOf(adReductionDuration), rawOf(adFreeDuration),
        rawOf(featureUnlockDuration), inlineBannerFrequency, shouldBlockUserIfNoConsent, rawOf(initialAdsDelay),
        adFreeAdsCount, numberOfAdsToUnlockFeature,
        openPremiumCallback, this
    )
}
