/*
 * Holds every ad setting in one immutable object of 24 final fields: unit ids, click and ad
 * counters, Duration-backed longs, flags, an optional callback and an opaque builder object. The
 * constructor stores the arguments without checking them; AdsSettings.validateConfig enforces
 * ranges when a config is handed to it. equals, hashCode and toString each walk all 24 fields in
 * the same order, so two configs are equal exactly when every field matches. The class has no
 * setters, so a changed setting means building a new config.
 */
package app.ads2;

import kotlin.jvm.functions.Function1;

import java.util.List;

import durations.Durations;
import kotlin.jvm.internal.Intrinsics;




/**
 * Ad settings with all fields final. The long duration fields hold kotlin Duration values, so they
 * are compared with Durations.equal, hashed with Durations.hash and printed with Durations.text instead of
 * being handled as plain numbers. A new field must be added to equals, hashCode and toString
 * together, or equal configs may hash differently.
 */
public final class AdsConfig {
    public final String interstitialId;
    public final String rewardedInterstitialId;
    public final String openId;
    public final String bannerId;
    public final String rewardedId;
    /**
     * A raw List compared with List.equals, so the same devices in a different order make the
     * configs unequal. It is dereferenced directly in equals and hashCode, so it must not be null.
     */
    public final List testDevices;
    public final int numberOfClicksToShowInterstitial;
    public final int numberOfInterstitialToShowRewardedInterstitial;
    /**
     * AdsSettings turns this into an interval multiplier while its reduced-ads flag is active. For
     * example, 50 gives 50 / 100.0 + 1 = 1.5. validateConfig rejects negatives.
     */
    public final int adReductionAfterRewardedInterstitialInPercent;
    public final int numberOfFreezesToShowOpenAd;
    /**
     * validateConfig rejects a negative preload delay, load timeout or minimum gap; zero passes.
     */
    public final long preloadDelay;
    public final long loadTimeout;
    public final long minTimeBetweenAd;
    public final boolean allowOnlyPreloadedInterstitials;
    /**
     * validateConfig requires this, adFreeDuration and featureUnlockDuration to count at least one
     * whole hour through Durations.toLong in hours.
     */
    public final long adReductionDuration;
    public final long adFreeDuration;
    public final long featureUnlockDuration;
    /**
     * validateConfig requires at least 1.
     */
    public final int inlineBannerFrequency;
    public final boolean shouldBlockUserIfNoConsent;
    public final long initialAdsDelay;
    public final int adFreeAdsCount;
    public final int numberOfAdsToUnlockFeature;
    /**
     * May be null. hashCode counts null as 0, and AdsSettings reports whether it is present as
     * HasOpenPremiumCallback.
     */
    public final Function1 openPremiumCallback;
    /**
     * Typed only as Object, yet equals and hashCode call its methods directly, so it must be
     * non-null and its own equals defines part of this config's equality.
     */
    public final Object internalBuilder;

    /**
     * The arguments must be given in the declared field order. Stray values such as a negative
     * timeout are accepted here and fail only later in AdsSettings.validateConfig.
     */
    public AdsConfig(String interstitialId, String rewardedInterstitialId, String openId, String bannerId, String rewardedId, List testDevices, int numberOfClicksToShowInterstitial, int numberOfInterstitialToShowRewardedInterstitial, int adReductionAfterRewardedInterstitialInPercent, int numberOfFreezesToShowOpenAd, long preloadDelay, long loadTimeout, long minTimeBetweenAd, boolean allowOnlyPreloadedInterstitials, long adReductionDuration, long adFreeDuration, long featureUnlockDuration, int inlineBannerFrequency, boolean shouldBlockUserIfNoConsent, long initialAdsDelay, int adFreeAdsCount, int numberOfAdsToUnlockFeature, Function1 openPremiumCallback, Object internalBuilder) {
        this.interstitialId = interstitialId;
        this.rewardedInterstitialId = rewardedInterstitialId;
        this.openId = openId;
        this.bannerId = bannerId;
        this.rewardedId = rewardedId;
        this.testDevices = testDevices;
        this.numberOfClicksToShowInterstitial = numberOfClicksToShowInterstitial;
        this.numberOfInterstitialToShowRewardedInterstitial = numberOfInterstitialToShowRewardedInterstitial;
        this.adReductionAfterRewardedInterstitialInPercent = adReductionAfterRewardedInterstitialInPercent;
        this.numberOfFreezesToShowOpenAd = numberOfFreezesToShowOpenAd;
        this.preloadDelay = preloadDelay;
        this.loadTimeout = loadTimeout;
        this.minTimeBetweenAd = minTimeBetweenAd;
        this.allowOnlyPreloadedInterstitials = allowOnlyPreloadedInterstitials;
        this.adReductionDuration = adReductionDuration;
        this.adFreeDuration = adFreeDuration;
        this.featureUnlockDuration = featureUnlockDuration;
        this.inlineBannerFrequency = inlineBannerFrequency;
        this.shouldBlockUserIfNoConsent = shouldBlockUserIfNoConsent;
        this.initialAdsDelay = initialAdsDelay;
        this.adFreeAdsCount = adFreeAdsCount;
        this.numberOfAdsToUnlockFeature = numberOfAdsToUnlockFeature;
        this.openPremiumCallback = openPremiumCallback;
        this.internalBuilder = internalBuilder;
    }

    /**
     * Returns openId under a second name; both refer to the same field.
     */
    public String getAppOpenId() {
        return openId;
    }

    /**
     * Returns false at the first differing field. Identity and type are checked first, so null or
     * another class gives false without a cast.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AdsConfig)) {
            return false;
        }
        // Strings and the callback go through Intrinsics.areEqual, which accepts nulls on either
        // side. Durations go through Durations.equal, ints and booleans through ==, and
        // testDevices and internalBuilder through their own equals.
        if (!Intrinsics.areEqual(this.interstitialId, ((AdsConfig) object).interstitialId) || !Intrinsics.areEqual(this.rewardedInterstitialId, ((AdsConfig) object).rewardedInterstitialId) || !Intrinsics.areEqual(this.openId, ((AdsConfig) object).openId) || !Intrinsics.areEqual(this.bannerId, ((AdsConfig) object).bannerId) || !Intrinsics.areEqual(this.rewardedId, ((AdsConfig) object).rewardedId) || !this.testDevices.equals(((AdsConfig) object).testDevices) || this.numberOfClicksToShowInterstitial != ((AdsConfig) object).numberOfClicksToShowInterstitial || this.numberOfInterstitialToShowRewardedInterstitial != ((AdsConfig) object).numberOfInterstitialToShowRewardedInterstitial || this.adReductionAfterRewardedInterstitialInPercent != ((AdsConfig) object).adReductionAfterRewardedInterstitialInPercent || this.numberOfFreezesToShowOpenAd != ((AdsConfig) object).numberOfFreezesToShowOpenAd || !Durations.equal(this.preloadDelay, ((AdsConfig) object).preloadDelay) || !Durations.equal(this.loadTimeout, ((AdsConfig) object).loadTimeout) || !Durations.equal(this.minTimeBetweenAd, ((AdsConfig) object).minTimeBetweenAd) || this.allowOnlyPreloadedInterstitials != ((AdsConfig) object).allowOnlyPreloadedInterstitials || !Durations.equal(this.adReductionDuration, ((AdsConfig) object).adReductionDuration) || !Durations.equal(this.adFreeDuration, ((AdsConfig) object).adFreeDuration) || !Durations.equal(this.featureUnlockDuration, ((AdsConfig) object).featureUnlockDuration) || this.inlineBannerFrequency != ((AdsConfig) object).inlineBannerFrequency || this.shouldBlockUserIfNoConsent != ((AdsConfig) object).shouldBlockUserIfNoConsent || !Durations.equal(this.initialAdsDelay, ((AdsConfig) object).initialAdsDelay) || this.adFreeAdsCount != ((AdsConfig) object).adFreeAdsCount || this.numberOfAdsToUnlockFeature != ((AdsConfig) object).numberOfAdsToUnlockFeature || !Intrinsics.areEqual(this.openPremiumCallback, ((AdsConfig) object).openPremiumCallback) || !this.internalBuilder.equals(((AdsConfig) object).internalBuilder)) {
            return false;
        }
        return true;
    }

    /**
     * Fields are folded in the same order equals checks them, so equal configs hash equally. Each
     * step adds a field and multiplies the running total by 31, wrapping on int overflow.
     */
    @Override
    public int hashCode() {
        // The provider type is always Admob and takes part in the hash first.
        int result = AdProvider.Admob.hashCode() * 31;
        // A null id adds 0, matching equals, which treats two null ids as equal.
        result = (result + (this.interstitialId == null ? 0 : this.interstitialId.hashCode())) * 31;
        result = (result + (this.rewardedInterstitialId == null ? 0 : this.rewardedInterstitialId.hashCode())) * 31;
        result = (result + (this.openId == null ? 0 : this.openId.hashCode())) * 31;
        result = (result + (this.bannerId == null ? 0 : this.bannerId.hashCode())) * 31;
        result = (result + (this.rewardedId == null ? 0 : this.rewardedId.hashCode())) * 31;
        result = (result + this.testDevices.hashCode()) * 31 + this.numberOfClicksToShowInterstitial;
        result = (result * 31 + this.numberOfInterstitialToShowRewardedInterstitial) * 31 + this.adReductionAfterRewardedInterstitialInPercent;
        result = (result * 31 + this.numberOfFreezesToShowOpenAd) * 31;
        result = (result + Durations.hash(this.preloadDelay)) * 31;
        result = (result + Durations.hash(this.loadTimeout)) * 31;
        // Booleans add 1231 for true and 1237 for false, the same constants Boolean.hashCode uses.
        result = ((result + Durations.hash(this.minTimeBetweenAd)) * 31 + (this.allowOnlyPreloadedInterstitials ? 1231 : 1237)) * 31;
        result = (result + Durations.hash(this.adReductionDuration)) * 31;
        result = (result + Durations.hash(this.adFreeDuration)) * 31;
        result = (((result + Durations.hash(this.featureUnlockDuration)) * 31 + this.inlineBannerFrequency) * 31 + (this.shouldBlockUserIfNoConsent ? 1231 : 1237)) * 31;
        result = (((result + Durations.hash(this.initialAdsDelay)) * 31 + this.adFreeAdsCount) * 31 + this.numberOfAdsToUnlockFeature) * 31;
        // A null callback adds 0, so configs without a callback still hash consistently.
        result = (result + (this.openPremiumCallback != null ? this.openPremiumCallback.hashCode() : 0)) * 31;
        // internalBuilder is added last without a further multiply by 31, which keeps the result
        // consistent with equals.
        return this.internalBuilder.hashCode() + result;
    }

    /**
     * Each field appears as name=value in declaration order, after the provider type.
     */
    @Override
    public String toString() {
        // The seven durations are turned to text first, so they print as readable durations rather
        // than raw longs.
        String preloadDelayText = Durations.text(this.preloadDelay);
        String loadTimeoutText = Durations.text(this.loadTimeout);
        String minTimeBetweenAdText = Durations.text(this.minTimeBetweenAd);
        String adReductionDurationText = Durations.text(this.adReductionDuration);
        String adFreeDurationText = Durations.text(this.adFreeDuration);
        String featureUnlockDurationText = Durations.text(this.featureUnlockDuration);
        String initialAdsDelayText = Durations.text(this.initialAdsDelay);
        // The label and the provider type are fixed text, not read from the class or a field.
        // Durations print through the Durations.text strings built above.
        return "AdvertViewerConfigImpl(type=" + AdProvider.Admob + ", interstitialId=" + this.interstitialId + ", rewardedInterstitialId=" + this.rewardedInterstitialId + ", openId=" + this.openId + ", bannerId=" + this.bannerId + ", rewardedId=" + this.rewardedId + ", testDevices=" + this.testDevices + ", numberOfClicksToShowInterstitial=" + this.numberOfClicksToShowInterstitial + ", numberOfInterstitialToShowRewardedInterstitial=" + this.numberOfInterstitialToShowRewardedInterstitial + ", adReductionAfterRewardedInterstitialInPercent=" + this.adReductionAfterRewardedInterstitialInPercent + ", numberOfFreezesToShowOpenAd=" + this.numberOfFreezesToShowOpenAd + ", preloadDelay=" + preloadDelayText + ", loadTimeout=" + loadTimeoutText + ", minTimeBetweenAd=" + minTimeBetweenAdText + ", allowOnlyPreloadedInterstitials=" + this.allowOnlyPreloadedInterstitials + ", adReductionDuration=" + adReductionDurationText + ", adFreeDuration=" + adFreeDurationText + ", featureUnlockDuration=" + featureUnlockDurationText + ", inlineBannerFrequency=" + this.inlineBannerFrequency + ", shouldBlockUserIfNoConsent=" + this.shouldBlockUserIfNoConsent + ", initialAdsDelay=" + initialAdsDelayText + ", adFreeAdsCount=" + this.adFreeAdsCount + ", numberOfAdsToUnlockFeature=" + this.numberOfAdsToUnlockFeature + ", openPremiumCallback=" + this.openPremiumCallback + ", internalBuilder=" + this.internalBuilder + ')';
    }
}
