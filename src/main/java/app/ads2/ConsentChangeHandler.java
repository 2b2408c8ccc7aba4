/*
 * Runs after an ad state change. It first preloads ads for the new state, then reads whether ads
 * may now be shown and reloads all banners only if that answer differs from the value captured at
 * construction. Finally it passes the current answer to the stored callback on every call, whether
 * or not it changed.
 */
package app.ads2;

import app.ads.controller.AdController;
import admodel.AdState;
import app.ads.preload.AdPreloadingManager;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;


public final class ConsentChangeHandler implements Function1 {
    public final boolean previousAdsEnabled;
    public final RewardedAdsManager viewModel;
    public final Function1 callback;

    public ConsentChangeHandler(boolean previousAdsEnabled, RewardedAdsManager viewModel, Function1 callback) {
        this.previousAdsEnabled = previousAdsEnabled;
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object object) {
        AdState status = (AdState) object;
        AdPreloadingManager.preloadAds(status);
        boolean currentAdsEnabled = AdController.INSTANCE.getAdConfig().canShowAds();
        // previousAdsEnabled never changes, so repeated calls always compare against the same
        // snapshot, not against the previous call's result.
        if (previousAdsEnabled != currentAdsEnabled) {
            viewModel.activityRegistry.reloadAllBanners();
        }
        this.callback.invoke(Boolean.valueOf(currentAdsEnabled));
        return Unit.INSTANCE;
    }
}
