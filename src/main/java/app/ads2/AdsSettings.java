/*
 * Keeps the active AdsMode and AdsConfig and answers whether ads may be shown and how far ad
 * intervals are stretched. The answers depend on the mode and on two AdEventTracker flags, one for
 * ads-free periods and one for reduced ads. The constructor validates the config and then
 * registers the instance with the analytics tracker. From then on it supplies a snapshot of mode,
 * flags and config as analytics properties.
 */
package app.ads2;

import analytics.Analytics;
import app.analytics.PropertiesProvider;
import app.storage.AdEventTracker;
import durations.Durations;
import kotlin.time.DurationUnit;

public final class AdsSettings implements PropertiesProvider {
    /**
     * Public and reassignable. validateConfig runs only from the constructor, so a config assigned
     * later is not checked.
     */
    public AdsConfig config;
    public AdsMode adsMode;
    /**
     * Set to true in the constructor and final, so it is true for every instance.
     */
    public final boolean shouldShowOpenAds;
    public final AdEventTracker reducedAdsFlag = new AdEventTracker("ReducedAds");
    public final AdEventTracker adsFreeFlag = new AdEventTracker("AdsFree");

    /**
     * The fields are assigned before validateConfig, which reads config. An invalid config throws
     * before the instance is registered with analytics.
     */
    public AdsSettings(AdsMode adsMode, AdsConfig config) {
        this.adsMode = adsMode;
        this.config = config;
        shouldShowOpenAds = true;
        validateConfig();
        Analytics.tracker.registerProvider(this);
    }

    public final boolean isDebugMode() {
        return adsMode == AdsMode.Debug;
    }

    /**
     * True only in Debug mode; Release and NoAds both give false.
     */
    public final boolean useTestAds() {
        return isDebugMode();
    }

    public final boolean shouldShowAds() {
        return canShowAds();
    }

    public final double adIntervalMultiplier() {
        return getAdReductionMultiplier();
    }

    public final AdsConfig getAdUnitIds() {
        return config;
    }

    public final boolean canShowAds() {
        return getNoAdsReason() == null;
    }

    /**
     * Null means ads are allowed. NoAds mode is tested before the ads-free flag, so when both
     * apply the reason names the mode.
     */
    public final String getNoAdsReason() {
        if (adsMode == AdsMode.NoAds) {
            return "AdsMode is " + adsMode;
        }
        if (adsFreeFlag.isActive(null)) {
            return "User removed ads by watching rewarded ad";
        }
        return null;
    }

    /**
     * Stays 1.0 while the reduced-ads flag is inactive. While it is active, a percent of 25 gives
     * 1.25 and 0 gives 1.0. validateConfig rejects negative percents, so the result is never below
     * 1.
     */
    public final double getAdReductionMultiplier() {
        if (reducedAdsFlag.isActive(null)) {
            return (config.adReductionAfterRewardedInterstitialInPercent / 100.0d) + 1.0d;
        }
        return 1.0d;
    }

    /**
     * Builds the six-pair list at once and returns it without suspending; the continuation is not
     * used.
     */
    @Override
    public final Object getAnalyticsProperties(kotlin.coroutines.Continuation continuation) {
        return kotlin.collections.CollectionsKt.listOf(new kotlin.Pair[]{new kotlin.Pair("HasAdsFreeForPeriod", adsFreeFlag.isActive(null)), new kotlin.Pair("HasReducedAds", reducedAdsFlag.isActive(null)), new kotlin.Pair("HasOpenPremiumCallback", Boolean.valueOf(config.openPremiumCallback != null)), new kotlin.Pair("ShouldShowOpenAds", Boolean.valueOf(shouldShowOpenAds)), new kotlin.Pair("AdsMode", adsMode), new kotlin.Pair("AdsConfig", config)});
    }

    /**
     * Checks run in a fixed order and the first failure throws IllegalArgumentException. Counts
     * and short durations are rejected only below zero, so 0 passes, while inlineBannerFrequency
     * and the three long durations need at least 1.
     */
    public final void validateConfig() {
        if (Durations.isNegative(config.loadTimeout)) {
            throw new IllegalArgumentException("loadTimeout has to be positive number");
        } else if (Durations.isNegative(config.preloadDelay)) {
            throw new IllegalArgumentException("preloadDelay has to be positive number");
        } else if (config.numberOfInterstitialToShowRewardedInterstitial < 0) {
            throw new IllegalArgumentException("numberOfInterstitialToShowRewardedInterstitial has to be positive number");
        } else if (config.numberOfClicksToShowInterstitial < 0) {
            throw new IllegalArgumentException("numberOfClicksToShowInterstitial has to be positive number");
        } else if (Durations.isNegative(config.minTimeBetweenAd)) {
            throw new IllegalArgumentException("minTimeBetweenAd to be positive number");
        } else if (config.numberOfFreezesToShowOpenAd < 0) {
            throw new IllegalArgumentException("numberOfFreezesToShowOpenAd has to be positive number");
        } else if (config.adReductionAfterRewardedInterstitialInPercent < 0) {
            throw new IllegalArgumentException("adReductionAfterRewardedInterstitialInPercent has to be positive number");
        } else if (Durations.toLong(config.adFreeDuration, DurationUnit.HOURS) < 1) {
            throw new IllegalArgumentException("adFreeDuration has to be at least 1 hour");
        } else if (Durations.toLong(config.adReductionDuration, DurationUnit.HOURS) < 1) {
            throw new IllegalArgumentException("adReductionDuration has to be at least 1 hour");
        } else if (Durations.toLong(config.featureUnlockDuration, DurationUnit.HOURS) < 1) {
            throw new IllegalArgumentException("featureUnlockDuration has to be at least 1 hour");
        } else if (config.inlineBannerFrequency < 1) {
            throw new IllegalArgumentException("inlineBannerFrequency has to be at least 1");
        }
    }
}
