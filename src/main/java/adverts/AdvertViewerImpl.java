/*
 * Reacts to purchase updates by switching ads off once the billing side reports premium.
 */
package adverts;

import app.ads.controller.AdController;
import app.ads2.AdsMode;
import app.ads2.AdsSettings;
import app.ads2.RewardedAdsManager;
import app.lifecycle.AppLifecycleTracker;
import purchase.PurchaseListener;

/**
 * The app's ads helper (App's component provides it): whether ads are off for a premium user, the app's
 * context, and, registered with billing, the switch that turns the ads off once premium is bought.
 */
public final class AdvertViewerImpl implements PurchaseListener {
    public final NoAdsChecker noAdsChecker = new NoAdsChecker();
    public final AppLifecycleTracker contextProvider = AppLifecycleTracker.instance;

    @Override
    public void onPurchasesUpdated() {
        AdsSettings settings = AdController.adConfig;
        // Nothing changes while the ad config is not yet set or the user is not premium.
        if (settings != null && noAdsChecker.isNoAds()) {
            // The mode changes first, then every registered banner is reloaded. adLoader must be a
            // RewardedAdsManager, or the cast throws.
            settings.adsMode = AdsMode.NoAds;
            ((RewardedAdsManager) AdController.adLoader).activityRegistry.reloadAllBanners();
        }
    }
}
